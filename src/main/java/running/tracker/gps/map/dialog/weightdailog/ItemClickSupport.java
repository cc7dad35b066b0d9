/*
 * Adds item-click callbacks to a RecyclerView by giving each child view a shared click listener as
 * it attaches to the window. The instance is stored as a tag on the RecyclerView, so of() returns
 * the same support object for the same list instead of adding a second attach listener.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public class ItemClickSupport {
    private final RecyclerView recyclerView;
    /**
     * Read when a child attaches, so setOnItemClickListener must be called before children attach.
     * Views already on screen when it is set get no click listener until they are attached again.
     */
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
                // The position comes from getAdapterPosition, which is NO_POSITION while the
                // adapter has changes not yet laid out.
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View arg0) {
            // Returns false, so long presses are never consumed and fall through to normal
            // handling.
            return false;
        }
    };
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport of(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
    }

}
