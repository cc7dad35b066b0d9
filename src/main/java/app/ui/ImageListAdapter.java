/*
 * Shows a list of drawable resource ids as full-size, centre-cropped ImageViews, one per row. The
 * constructor stores the caller's list without copying it, so later changes to that list show up
 * in getItemCount and onBindViewHolder.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;

import java.util.List;

public final class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    private final List<Integer> imageIds;

    public ImageListAdapter(List<Integer> imageIds) {
        // A null list fails here with Kotlin's null-parameter exception rather than later in
        // getItemCount.
        Intrinsics.checkNotNullParameter(imageIds, StringDecoder.decode("", ""));
        this.imageIds = imageIds;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ImageView imageView = new ImageView(parent.getContext());
        // Both -1 values are MATCH_PARENT, so the image fills the row's width and height.
        // CENTER_CROP then scales it to cover that area and cuts off whatever overflows.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The Integer at this position is unboxed and used as a drawable resource id, so a null
        // element throws here.
        holder.getImageView().setImageResource(this.imageIds.get(position).intValue());
    }

    @Override
    public int getItemCount() {
        return this.imageIds.size();
    }

    /**
     * Holds only the ImageView made in onCreateViewHolder, which is also the holder's root view.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ImageViewHolder(ImageView imageView) {
            super(imageView);
            Intrinsics.checkNotNullParameter(imageView, StringDecoder.decode("", ""));
            this.imageView = imageView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }
    }
}
