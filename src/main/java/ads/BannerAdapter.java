/*
 * RecyclerView adapter showing each p_2 in items as one row. Every new row is built from
 * viewFactory.h() and sized to full width and wrap-content height, and binding passes the item and
 * its position to the holder. Rows are unbound both when recycled and when recycling fails.
 */
package ads;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.target.f0_2;
import com.my.target.p2_2;
import com.my.target.p_2;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {

    public final List<p_2> items;
    public final f0_2 viewFactory;

    public BannerAdapter(List<p_2> items, f0_2 viewFactory) {
        this.items = items;
        this.viewFactory = viewFactory;
    }

    /**
     * The second argument is the view type under the RecyclerView contract; it is not read, so all
     * rows are built the same way.
     */
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        p2_2 profile = viewFactory.h();
        profile.a().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BannerViewHolder(profile);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onFailedToRecycleView(BannerViewHolder holder) {
        // Unbinding happens before the super call, whose default result of false keeps the view
        // from being reused.
        holder.unbind();
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewRecycled(BannerViewHolder holder) {
        holder.unbind();
        super.onViewRecycled(holder);
    }
}
