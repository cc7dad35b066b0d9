/*
 * A RecyclerView adapter that shows a list of DayItem rows, each with a text label and a status
 * icon. Each row holder forwards taps to an optional OnDayClickListener, passing the adapter, the
 * row position and the tapped view.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.DayItem;

import java.util.ArrayList;

import running.tracker.gps.map.R;

public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.DayViewHolder> {
    private Context context;
    private ArrayList<DayItem> days;
    /**
     * Optional; clicks are dropped while it is null, and it is read at click time, so setListener
     * takes effect without a rebind.
     */
    private OnDayClickListener listener;

    class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView statusView;

        public DayViewHolder(View view) {
            super(view);
            this.titleView = (TextView)view.findViewById(R.id.tv_title);
            this.statusView = (ImageView)view.findViewById(R.id.iv_status);
            // The whole row is the click target, not just the title or the icon.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (DaysAdapter.this.listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed, and it is passed on as is.
                DaysAdapter.this.listener.onDayClick(DaysAdapter.this, getAdapterPosition(), view);
            }
        }
    }

    public interface OnDayClickListener {
        void onDayClick(DaysAdapter adapter, int i, Object obj2);
    }

    public DaysAdapter(Context context, ArrayList<DayItem> arrayList) {
        this.context = context;
        // The list is kept by reference, not copied, so later edits to it appear on the next bind.
        this.days = arrayList;
    }

    @Override
    public int getItemCount() {
        ArrayList<DayItem> arrayList = this.days;
        // A null list shows zero rows, so onBindViewHolder is never asked to read from it.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(DayViewHolder dayViewHolder, int i) {
        DayItem dayItem = this.days.get(i);
        dayViewHolder.titleView.setText(dayItem.label);
        dayViewHolder.statusView.setImageResource(dayItem.getIconRes());
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved against it.
        return new DayViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_days, viewGroup, false));
    }

    public void setListener(OnDayClickListener onDayClickListener) {
        this.listener = onDayClickListener;
    }
}
