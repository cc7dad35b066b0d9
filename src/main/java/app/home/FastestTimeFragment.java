/*
 * Shows a collapsible list of best records, where clicks on the header icon or the empty-state
 * text hide or show a RecyclerView, animate the icon and save the open/closed choice in
 * SettingsStore. createCustomView inflates the binding that every later method reads through null
 * checks. setupListeners then restores the saved state, wires the click handlers and creates the
 * adapter. showResults later pushes data into that adapter, so calls made before setupListeners
 * has run change nothing.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseFragment;
import app.databinding.FastestTimeFragmentBinding;
import app.model.BestRecordItem;
import app.ui.BestRecordAdapter;
import app.util.DebouncedClickListener;
import app.util.SettingsStore;
import app.util2.StringDecoder;

import java.util.List;

import running.tracker.gps.map.R;

public final class FastestTimeFragment extends BaseFragment {
  /**
   * Static accessor that hands sectionKey to callers outside the fragment.
   */
  public static final Companion Companion = new Companion();
  private static final String sectionKey = StringDecoder.decode("", "");
  /**
   * Assigned in createCustomView and null before that, which is why every access below checks it
   * first.
   */
  private FastestTimeFragmentBinding binding;
  private BestRecordAdapter adapter;
  private boolean expanded = true;

  /**
   * Static bridge used by the click listener built in setupListeners; it only forwards to
   * toggleSection.
   */
  public static final void onHeaderClick(FastestTimeFragment this$0) {
    this$0.toggleSection();
  }

  /**
   * Animates a float property of the icon to 180 when expanding and to 0 when collapsing, over 200
   * ms; because both targets are absolute values, repeated toggles always settle on one of the
   * same two end values.
   */
  private final void animateArrow(boolean expand) {
    ObjectAnimator anim;
    if (expand) {
      FastestTimeFragmentBinding fastestTimeFragmentBinding = binding;
      anim = ObjectAnimator.ofFloat(fastestTimeFragmentBinding != null ? fastestTimeFragmentBinding.ivIcon : null, StringDecoder.decode("", ""), 180.0f);
    } else {
      FastestTimeFragmentBinding fastestTimeFragmentBinding2 = binding;
      anim = ObjectAnimator.ofFloat(fastestTimeFragmentBinding2 != null ? fastestTimeFragmentBinding2.ivIcon : null, StringDecoder.decode("", ""), 0f);
    }
    anim.setDuration(200L);
    anim.start();
  }

  /**
   * The list's current visibility picks the direction: VISIBLE (0) collapses it to GONE (8), while
   * any other state, including INVISIBLE or a null binding, falls through to the expand branch;
   * each branch saves the new state so setupListeners can restore it.
   */
  private final void toggleSection() {
    FastestTimeFragmentBinding fastestTimeFragmentBinding = binding;
    if (fastestTimeFragmentBinding != null) {
      View view = fastestTimeFragmentBinding.rvFastest;
      boolean visible = false;
      if (view != null && view.getVisibility() == 0) {
        visible = true;
      }
      if (visible) {
        FastestTimeFragmentBinding fastestTimeFragmentBinding2 = binding;
        View view2 = fastestTimeFragmentBinding2 != null ? fastestTimeFragmentBinding2.rvFastest : null;
        if (view2 != null) {
          view2.setVisibility(8);
        }
        animateArrow(false);
        SettingsStore.putBoolean(getActivity(), StringDecoder.decode("", ""), false);
        // Early return keeps the expand branch below from running after a collapse.
        return;
      }
    }
    FastestTimeFragmentBinding fastestTimeFragmentBinding3 = binding;
    View view3 = fastestTimeFragmentBinding3 != null ? fastestTimeFragmentBinding3.rvFastest : null;
    if (view3 != null) {
      view3.setVisibility(0);
    }
    animateArrow(true);
    SettingsStore.putBoolean(getActivity(), StringDecoder.decode("", ""), true);
  }

  @Override
  public void initViews() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_stat_fastest_time;
  }

  @Override
  public View createCustomView() {
    // The view-binding root becomes the fragment's view, so binding must be set here before
    // setupListeners runs.
    binding = FastestTimeFragmentBinding.inflate(getLayoutInflater());
    FastestTimeFragmentBinding fastestTimeFragmentBinding = binding;
    return fastestTimeFragmentBinding != null ? fastestTimeFragmentBinding.getRoot() : null;
  }

  @Override
  public void setupListeners() {
    RecyclerView recyclerView;
    View view;
    // getString, getActivity and requireContext below all need an attached host, so nothing is set
    // up while detached.
    if (!isAdded()) {
      return;
    }
    FastestTimeFragmentBinding fastestTimeFragmentBinding2 = binding;
    if (fastestTimeFragmentBinding2 != null && (view = fastestTimeFragmentBinding2.tvEmpty) != null) {
      ((TextView) view).setText(getString(2131820927) + " ");
    }
    // Defaults to true, so the list starts expanded when no preference has been saved yet.
    if (SettingsStore.getBoolean(getActivity(), StringDecoder.decode("", ""), true)) {
      FastestTimeFragmentBinding fastestTimeFragmentBinding3 = binding;
      View view2 = fastestTimeFragmentBinding3 != null ? fastestTimeFragmentBinding3.rvFastest : null;
      if (view2 != null) {
        view2.setVisibility(0);
      }
      animateArrow(true);
    } else {
      FastestTimeFragmentBinding fastestTimeFragmentBinding4 = binding;
      View view3 = fastestTimeFragmentBinding4 != null ? fastestTimeFragmentBinding4.rvFastest : null;
      if (view3 != null) {
        view3.setVisibility(8);
      }
      animateArrow(false);
    }
    // One debounced listener instance is shared by the icon and the empty text; it checks isAdded
    // again because a click can arrive after the fragment has been detached.
    DebouncedClickListener clickListener = new DebouncedClickListener() {
      @Override
      public void onThrottledClick(View view) {
        if (!FastestTimeFragment.this.isAdded()) {
          return;
        }
        onHeaderClick(FastestTimeFragment.this);
      }
    };
    FastestTimeFragmentBinding fastestTimeFragmentBinding5 = binding;
    View view4 = fastestTimeFragmentBinding5 != null ? fastestTimeFragmentBinding5.ivIcon : null;
    if (view4 != null) {
      view4.setOnClickListener(clickListener);
    }
    FastestTimeFragmentBinding fastestTimeFragmentBinding6 = binding;
    View view5 = fastestTimeFragmentBinding6 != null ? fastestTimeFragmentBinding6.tvEmpty : null;
    if (view5 != null) {
      view5.setOnClickListener(clickListener);
    }
    FastestTimeFragmentBinding fastestTimeFragmentBinding7 = binding;
    if (fastestTimeFragmentBinding7 != null && (recyclerView = fastestTimeFragmentBinding7.rvFastest) != null) {
      // Every row gets a bottom gap from SpacingDecoration, and focus and nested scrolling are
      // turned off on the list.
      recyclerView.addItemDecoration(new SpacingDecoration(recyclerView));
      recyclerView.setFocusable(false);
      FragmentActivity activity = getActivity();
      recyclerView.setLayoutManager(new LinearLayoutManager(activity));
      recyclerView.setNestedScrollingEnabled(false);
      Context context = requireContext();
      // showResults depends on this adapter existing, so data sent before this point is silently
      // dropped.
      adapter = new BestRecordAdapter(context);
      recyclerView.setAdapter(adapter);
    }
  }

  /**
   * lapIndex 1 takes the second title resource and every other index takes the first; index, title
   * and records then go to the adapter. Exceptions, such as getString failing on a detached
   * fragment, are printed instead of propagated.
   */
  public final void showResults(int lapIndex, List<? extends BestRecordItem> records) {
    try {
      String title = getString(2131821474);
      if (lapIndex == 1) {
        title = getString(2131821475);
      }
      BestRecordAdapter bestRecordAdapter = adapter;
      if (bestRecordAdapter != null) {
        bestRecordAdapter.setData(lapIndex, title, records);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public final String getSectionKey() {
      return FastestTimeFragment.sectionKey;
    }
  }

  /**
   * Adds the same bottom offset under every item, reading the dp_10 dimension on each call; the
   * other sides keep whatever outRect already holds.
   */
  public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
    final RecyclerView recyclerView;

    SpacingDecoration(RecyclerView recyclerView) {
      super();
      this.recyclerView = recyclerView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int spacingInPixels = this.recyclerView.getResources().getDimensionPixelSize(R.dimen.dp_10);
      outRect.bottom = spacingInPixels;
    }
  }
}
