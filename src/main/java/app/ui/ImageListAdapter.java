package app.ui;

import app.collections.m_2;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;

import java.util.List;

public final class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    private final List<Integer> imageIds;

    public ImageListAdapter(List<Integer> imageIds) {
        m_2.h(imageIds, StringDecoder.decode("", ""));
        this.imageIds = imageIds;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        m_2.h(parent, "parent");
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        m_2.h(holder, "holder");
        holder.getImageView().setImageResource(this.imageIds.get(position).intValue());
    }

    @Override
    public int getItemCount() {
        return this.imageIds.size();
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ImageViewHolder(ImageView imageView) {
            super(imageView);
            m_2.h(imageView, StringDecoder.decode("", ""));
            this.imageView = imageView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }
    }
}
