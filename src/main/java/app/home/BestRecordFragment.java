/*
 * Shows best-record entries in a horizontal list, each with a name and an icon, plus a time when a
 * record exists. BaseFragment supplies the layout id and calls initViews and setupListeners.
 * Between them these build the RecyclerView, the adapter and the spacing decoration. The fragment,
 * its adapter and the decoration all read the same records list. Callers replace that list through
 * updateRecords. Tapping an entry that has a record logs an event and opens BestRecordActivity for
 * that entry's index.
 */
package app.home;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseFragment;
import app.model.BestRecordItem;
import app.util.BestRecordUtils;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.BestRecordActivity;

public class BestRecordFragment extends BaseFragment implements View.OnClickListener {
  public static final String TAG = StringDecoder.decode("", "");
  private RecyclerView recyclerView;
  private BestRecordAdapter adapter;
  /**
   * Owned by the fragment and read directly by the adapter (binding and count) and by the
   * decoration (last-position check). updateRecords changes it in place and never replaces it.
   */
  private List<BestRecordItem> records;

  public BestRecordFragment() {
    this.records = new ArrayList();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void initViews() {
    // setupListeners dereferences this field, so this lookup must run before setupListeners.
    this.recyclerView = (RecyclerView) this.findViewByIdSafe(R.id.recyclerView);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_details_best_record;
  }

  @Override
  public void setupListeners() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
    // 0 is LinearLayoutManager.HORIZONTAL, so cards scroll sideways.
    layoutManager.setOrientation(0);
    this.recyclerView.setLayoutManager(layoutManager);
    // The 22dp gap is converted to pixels once here. SpacingItemDecoration splits it between
    // neighbouring items.
    this.recyclerView.addItemDecoration(new BestRecordFragment.SpacingItemDecoration(ScreenUtils.dpToPx(this.getContext(), (float) 22)));
    this.adapter = new BestRecordFragment.BestRecordAdapter(this.getContext());
    this.recyclerView.setAdapter(this.adapter);
  }

  public void updateRecords(List<BestRecordItem> newRecords) {
    // When the fragment is detached, has no view, or setup has not run, newRecords is dropped and
    // the current list is kept.
    if (this.isAdded() && this.getView() != null && this.recyclerView != null) {
      try {
        // Copying into the existing list keeps the adapter and decoration pointed at the same
        // object. A null argument throws inside the try after the clear, which leaves the list
        // empty.
        this.records.clear();
        this.records.addAll(newRecords);
        if (this.adapter != null) {
          this.adapter.notifyDataSetChanged();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  @Override
  public void onClick(View v) {
  }

  /**
   * Inner (non-static) class, so it reads the fragment's records and can use isAdded and
   * getActivity when a row is tapped.
   */
  private class BestRecordAdapter extends RecyclerView.Adapter<BestRecordFragment.BestRecordAdapter.BestRecordViewHolder> {
    private Context context;

    public BestRecordAdapter(Context context) {
      this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BestRecordFragment.BestRecordAdapter.BestRecordViewHolder holder, int position) {
      BestRecordItem record = (BestRecordItem) BestRecordFragment.this.records.get(position);
      if (record != null) {
        holder.nameText.setText(record.name);
        int iconRes;
        if (record.hasRecord) {
          // record.index must be a valid index into both bestIconIds and noHaveIconIds. It also
          // selects the unitPrefixes entry and is passed to BestRecordActivity.
          iconRes = BestRecordUtils.bestIconIds[record.index];
          holder.timeText.setText(NumberFormatter.formatHoursMinutesSeconds(record.time));
          holder.timeText.setVisibility(View.VISIBLE);
          final BestRecordItem finalRecord = record;
          holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A tap can arrive after the fragment is detached, when getContext and getActivity
              // would be null. Such taps are ignored.
              if (BestRecordFragment.this.isAdded()) {
                try {
                  Logger.log(BestRecordFragment.this.getContext(), StringDecoder.decode("", ""),
                      StringDecoder.decode("", "") + BestRecordUtils.unitPrefixes[finalRecord.index]);
                } catch (Exception e) {
                  e.printStackTrace();
                }

                BestRecordActivity.launch(BestRecordFragment.this.getActivity(), finalRecord.index, true);
              }

            }
          });
        } else {
          iconRes = BestRecordUtils.noHaveIconIds[record.index];
          holder.timeText.setVisibility(View.GONE);
          // View holders are recycled, so the listener from an earlier bound record must be
          // removed, or a row without a record would still open the activity.
          holder.itemView.setOnClickListener((View.OnClickListener) null);
        }

        try {
          holder.iconView.setImageResource(iconRes);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }

    @NonNull
    @Override
    public BestRecordFragment.BestRecordAdapter.BestRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_details_best_effort, parent, false);
      return new BestRecordFragment.BestRecordAdapter.BestRecordViewHolder(view);
    }

    @Override
    public int getItemCount() {
      return BestRecordFragment.this.records.size();
    }

    class BestRecordViewHolder extends RecyclerView.ViewHolder {
      TextView timeText;
      TextView nameText;
      ImageView iconView;
      View itemView;

      public BestRecordViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.timeText = (TextView) itemView.findViewById(R.id.time_tv);
        this.nameText = (TextView) itemView.findViewById(R.id.name_tv);
        this.iconView = (ImageView) itemView.findViewById(R.id.icon);
      }
    }
  }

  /**
   * Sets horizontal insets so the outer edges get the full gap and inner gaps add up to the same
   * width. Example with spacing 66px: first item gets left 66 and right 33, middle items 33 on
   * each side (66 between neighbours), and the last item gets left 33 and right 66.
   */
  public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      try {
        int position = parent.getChildAdapterPosition(view);
        // With a single record, position 0 takes this branch, so its right inset is only half the
        // spacing.
        if (position == 0) {
          outRect.left = this.spacing;
          outRect.right = outRect.left / 2;
        } else if (position == BestRecordFragment.this.records.size() - 1) {
          outRect.left = this.spacing / 2;
          outRect.right = this.spacing;
        } else {
          outRect.left = this.spacing / 2;
          outRect.right = this.spacing / 2;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }
}
