/*
 * Shows the chosen photo URIs as cells followed by one add cell, and turns taps into Listener
 * calls. The list passed in is kept by reference, not copied. The adapter reads it on every bind,
 * and restoreUris replaces its contents in place. After the owner changes the list, it must call a
 * notify method.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

/**
 * The feedback photos, then one "add" cell showing the page's photo hint. A tap on a photo asks to replace it,
 * its delete mark asks to remove it, a tap on the add cell asks for a new photo.
 */
public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final List<Uri> uris;
    private final String hint;
    private final Listener listener;

    public interface Listener {
        void onAddPhoto(int index);

        void onRemovePhoto(int index);

        void onAddPhotoRequested();
    }

    // isDark, wide and pageConfig come with the page; the cells take their look from the page's theme.
    public PhotoAdapter(Context context, boolean isDark, boolean wide, List<Uri> uris, String hint,
                        PageConfigAdapter pageConfig, Listener listener) {
        this.context = context;
        this.uris = uris;
        this.hint = hint;
        this.listener = listener;
    }

    /**
     * A null value leaves the current photos untouched. Otherwise the list is cleared and refilled
     * in the given order, and duplicates in saved are kept.
     */
    public void restoreUris(ArrayList<Uri> saved) {
        if (saved == null) {
            return;
        }
        uris.clear();
        uris.addAll(saved);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With two photos, positions 0 and 1 are photos and position 2 is the add cell.
        return position < uris.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        // The add cell is always counted, so an empty list still shows one cell.
        return uris.size() + 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            holder.hint.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            Glide.with(context).load(uris.get(position)).into(holder.photo);
            // The listeners read getAdapterPosition when the tap happens instead of capturing
            // position at bind time. A tap after an insert or removal therefore reports the cell's
            // current index.
            holder.itemView.setOnClickListener(v -> listener.onAddPhoto(holder.getAdapterPosition()));
            holder.delete.setOnClickListener(v -> listener.onRemovePhoto(holder.getAdapterPosition()));
        } else {
            holder.photo.setImageResource(R.drawable.ic_feedback_add_photo);
            holder.hint.setVisibility(View.VISIBLE);
            holder.hint.setText(hint);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> listener.onAddPhotoRequested());
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView delete;
        final TextView hint;

        Holder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.feedback_photo);
            delete = itemView.findViewById(R.id.feedback_photo_delete);
            hint = itemView.findViewById(R.id.feedback_photo_hint);
        }
    }
}
