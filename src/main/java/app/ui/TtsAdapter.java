/*
 * Lists key/value text pairs with a play or pause icon on each row, and reports row clicks to a
 * listener along with that row's position and item. The list is held by reference. Changes to it,
 * including the playing state, show only once the caller notifies the adapter and the rows are
 * rebound.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;

import app.model.TtsItem;

import java.util.List;

import running.tracker.gps.map.R;

public final class TtsAdapter extends RecyclerView.Adapter<TtsAdapter.TtsViewHolder> {

    private final List<TtsItem> items;
    private final OnItemActionListener listener;

    public TtsAdapter(List<TtsItem> items, OnItemActionListener listener) {
        Intrinsics.checkNotNullParameter(items, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(listener, StringDecoder.decode("", ""));

        this.items = items;
        this.listener = listener;
    }

    @Override
    public TtsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_tts_string, parent, false);
        // Throws if inflation returned null, so a holder is never built with a null view.
        Intrinsics.checkNotNull(view);
        return new TtsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TtsViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // items.get throws for a position outside the list, so the caller must notify the adapter
        // whenever it changes the list's size.
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemActionListener {
        void onItemAction(int position, TtsItem item);
    }

    public final class TtsViewHolder extends RecyclerView.ViewHolder {
        private final TextView keyView;
        private final TextView valueView;
        private final ImageView playIcon;

        /**
         * Views are looked up once per holder. A layout without tv_key, tv_value or iv_play fails
         * here at the null check, not later in bind.
         */
        public TtsViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, StringDecoder.decode("", ""));
            View keyFound = itemView.findViewById(R.id.tv_key);
            Intrinsics.checkNotNullExpressionValue(keyFound, StringDecoder.decode("", ""));
            keyView = (TextView) keyFound;
            View valueFound = itemView.findViewById(R.id.tv_value);
            Intrinsics.checkNotNullExpressionValue(valueFound, StringDecoder.decode("", ""));
            valueView = (TextView) valueFound;
            View playFound = itemView.findViewById(R.id.iv_play);
            Intrinsics.checkNotNullExpressionValue(playFound, StringDecoder.decode("", ""));
            playIcon = (ImageView) playFound;
        }

        public final void bind(final TtsItem item, final int position) {
            Intrinsics.checkNotNullParameter(item, "item");

            keyView.setText(item.getKey());
            valueView.setText(item.getValue());
            // The icon reflects isPlaying only at bind time: pause while playing, play otherwise.
            updatePlayIcon(item.isPlaying());

            // The lambda keeps the position and item from this bind, and each rebind replaces it,
            // so the listener receives what the row last showed.
            itemView.setOnClickListener(view -> listener.onItemAction(position, item));
        }

        private final void updatePlayIcon(boolean playing) {
            if (playing) {
                playIcon.setImageResource(android.R.drawable.ic_media_pause);
            } else {
                playIcon.setImageResource(android.R.drawable.ic_media_play);
            }
        }
    }
}
