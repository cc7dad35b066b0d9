/*
 * Models one share-picture tile and adds a companion that fills an ImageView with a default cover.
 * type and imageResId are fixed at construction; selection, bitmap, index and addTime change as
 * the user works. The companion takes the workout's two pictures from MultiModeShareActivity's
 * companion and maps the higher indices onto a four-entry drawable table.
 */
package app.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.MultiModeShareActivity;

/**
 * One picture choice of the multi-mode share screen. type 0 adds a photo, 1 is a photo the user
 * took or picked (identified by the time it was added), 2 a built-in default picture (imageResId),
 * 3 one of the workout's own pictures (bitmap). index is its place among the default covers.
 */
public class SharePicVo {
    /**
     * Shaped like a Kotlin companion object, so callers write
     * SharePicVo.Companion.loadDefaultImage.
     */
    public static final Companion Companion = new Companion();

    private final int type;
    /**
     * An Integer rather than an int, so a tile without a built-in picture can hold null here.
     */
    private final Integer imageResId;
    private boolean selected;
    private Bitmap bitmap;
    private int index;
    /**
     * Null until setAddTime is called.
     */
    private Long addTime;

    public SharePicVo(int type, Integer imageResId, boolean selected) {
        // Starts without a bitmap; setBitmap can supply one later.
        this(type, imageResId, selected, null);
    }

    public SharePicVo(int type, Integer imageResId, boolean selected, Bitmap bitmap) {
        this.type = type;
        this.imageResId = imageResId;
        this.selected = selected;
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public Integer getImageResId() {
        return imageResId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    /** Shows the default cover of an index: 1 and 2 are the workout's pictures, 3 to 6 the built-in ones. */
    public static final class Companion {
        /**
         * Index 3 maps to entry 0, so this table covers indices 3 to 6.
         */
        private static final int[] DEFAULT_IMAGES = {
                R.drawable.ic_share_multi_default_one, R.drawable.ic_share_multi_default_two,
                R.drawable.ic_share_multi_default_three, R.drawable.ic_share_multi_default_four};

        private Companion() {
        }

        public void loadDefaultImage(ImageView imageView, int index) {
            if (imageView == null) {
                return;
            }
            if (index == 1 || index == 2) {
                // A null bitmap leaves the view's current image in place rather than clearing it.
                Bitmap bitmap = index == 1 ? MultiModeShareActivity.Companion.getFirstBitmap() : MultiModeShareActivity.Companion.getSecondBitmap();
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            } else if (index >= 3 && index < 3 + DEFAULT_IMAGES.length) {
                imageView.setImageResource(DEFAULT_IMAGES[index - 3]);
            }
        }
    }
}
