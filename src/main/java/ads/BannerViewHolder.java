package ads;

import androidx.recyclerview.widget.RecyclerView;

import com.my.target.p2_2;
import com.my.target.p_2;

/**
 * Holds one banner card view of a carousel; bind shows an item, unbind lets it go.
 */
public class BannerViewHolder extends RecyclerView.ViewHolder {
    public final p2_2 cardView;
    public p_2 item;
    public int position = -1;

    public BannerViewHolder(p2_2 cardView) {
        super(cardView.a());
        this.cardView = cardView;
    }

    public void bind(p_2 item, int position) {
        this.item = item;
        this.position = position;
    }

    public void unbind() {
        this.item = null;
        this.position = -1;
    }
}
