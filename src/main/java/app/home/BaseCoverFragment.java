/*
 * Base for fragments that show a share cover and keep enough state to find that cover again after
 * the fragment is recreated. A cover is remembered either by the add time of a selected picture or
 * by a default image index. setCurrentCover sets these values, onSaveInstanceState writes them out
 * and onActivityCreated reads them back. restoreCover then looks them up in a picture list and
 * passes the match to the subclass's showCover. Sharing goes through an optional
 * ShareScreenshotController.
 */
package app.home;

import android.os.Bundle;
import android.widget.ImageView;

import java.util.List;
import java.util.Objects;

import app.base2.BaseFragment;
import app.lorlavel.Logger;
import app.model.ActivityTrack;
import app.model.MapRegion;
import app.model.SharePicVo;
import app.share2.ShareScreenshotController;
import app.util2.StringDecoder;

public abstract class BaseCoverFragment extends BaseFragment {
    /**
     * Stays -1 until shareWithType records a type.
     */
    private int shareType = -1;

    /**
     * Index of a default cover; it is 0 after a type 1 cover is picked, and restoreCover only
     * searches by it when it is above 0.
     */
    private int defaultImgIndex;

    private SharePicVo currentCover;

    /**
     * Add time of the selected picture; null when none is chosen, and -1 after a restore from
     * saved state with nothing selected.
     */
    private Long selectImageAddTime;
    private boolean editing;

    private ShareScreenshotController shareListener;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null add time is written as -1, since a Bundle long cannot hold null.
        outState.putLong(StringDecoder.decode("", ""), selectImageAddTime != null ? selectImageAddTime : -1);
        outState.putInt(StringDecoder.decode("", ""), defaultImgIndex);
        super.onSaveInstanceState(outState);
    }

    public abstract void showCover(SharePicVo vo, boolean isRefresh);

    public abstract void refreshCover();

    public final void clearCover() {
        selectImageAddTime = null;
        currentCover = null;
    }


    /**
     * Drops the current cover only when both add times are non-null and equal; a null argument or
     * no selection leaves the state untouched.
     */
    public void clearIfSelected(Long selectImageAddTime) {
        if (selectImageAddTime != null && this.selectImageAddTime != null) {
            if (Objects.equals(this.selectImageAddTime, selectImageAddTime)) {
                this.selectImageAddTime = null;
                currentCover = null;
            }
        }
    }

    /**
     * Records vo as the current cover and draws it into imageView when one is given; vo must not
     * be null. Type 1 keys the cover by add time and resets the index to 0, types 2 and 3 key it
     * by index, and any other type only clears the add time.
     */
    public final void setCurrentCover(SharePicVo vo, ImageView imageView) {
        selectImageAddTime = null;
        currentCover = vo;
        if (this instanceof ShareModeOneFragment) {
            Logger.logError("setCurrentCover defaultImgIndex: " + vo.getIndex() + " selectImageAddTime: " + vo.getAddTime(), StringDecoder.decode("", ""));
        }
        switch (vo.getType()) {
            case 1:
                selectImageAddTime = vo.getAddTime();
                defaultImgIndex = 0;
                if (imageView != null) {
                    imageView.setImageBitmap(vo.getBitmap());
                }
                break;
            case 2:
                selectImageAddTime = null;
                defaultImgIndex = vo.getIndex();
                // No image is set when the resource id is missing, but the index is still
                // recorded.
                Number defaultResId = vo.getImageResId();
                if (defaultResId != null) {
                    int resId = defaultResId.intValue();
                    if (imageView != null) {
                        imageView.setImageResource(resId);
                    }
                }
                break;
            case 3:
                selectImageAddTime = null;
                defaultImgIndex = vo.getIndex();
                if (imageView != null) {
                    imageView.setImageBitmap(vo.getBitmap());
                }
                break;
        }
    }

    /**
     * Draws vo the same way as setCurrentCover but changes no fragment state.
     */
    public final void loadCoverPreview(SharePicVo vo, ImageView imageView) {
        switch (vo.getType()) {
            case 1:
                if (imageView != null) {
                    imageView.setImageBitmap(vo.getBitmap());
                }
                break;
            case 2:
                Number defaultResId = vo.getImageResId();
                if (defaultResId != null) {
                    int resId = defaultResId.intValue();
                    if (imageView != null) {
                        imageView.setImageResource(resId);
                    }
                }
                break;
            case 3:
                if (imageView != null) {
                    imageView.setImageBitmap(vo.getBitmap());
                }
                break;
        }
    }

    public abstract void applyShareData(ActivityTrack track, MapRegion route);

    public final void restoreCover(List<SharePicVo> picList) {
        if (this instanceof ShareModeOneFragment) {
            Long selectImageAddTime = this.selectImageAddTime;
            int defaultImgIndex = this.defaultImgIndex;
            Logger.logError("setFragmentDataFromSaveInstance selectImageAddTime: " + selectImageAddTime + ", defaultImgIndex: " + defaultImgIndex, StringDecoder.decode("", ""));
        }
        // Add time wins over index. A restored -1 or null fails this test, so an add time of -1
        // with index 3 falls through to a search for the picture whose index is 3.
        if (selectImageAddTime != null && (selectImageAddTime != null ? selectImageAddTime : 0) > 0) {
            // The first match is taken; with no match, currentCover keeps its earlier value.
            for (int i = 0, n = picList.size(); i < n; i++) {
                if (Objects.equals(picList.get(i).getAddTime(), selectImageAddTime)) {
                    currentCover = picList.get(i);
                    break;
                }
            }
        } else if (defaultImgIndex > 0) {
            for (int i = 0, n = picList.size(); i < n; i++) {
                if (picList.get(i).getIndex() == defaultImgIndex) {
                    currentCover = picList.get(i);
                    break;
                }
            }
        }
        // Shown with isRefresh false; nothing is shown when no cover was set or matched.
        if (currentCover != null) {
            showCover(currentCover, false);
        }
    }

    public final void setShareListener(ShareScreenshotController shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * The type is stored even when no listener is set, so getShareType reflects the request either
     * way.
     */
    public final void shareWithType(int type, String shareContent) {
        shareType = type;
        if (shareListener != null) {
            shareListener.shareTo(type, getString(2131821668), shareContent);
        }
    }

    public final int getDefaultImgIndex() {
        return defaultImgIndex;
    }

    public final SharePicVo getCurrentCover() {
        return currentCover;
    }

    public final Long getSelectImageAddTime() {
        return selectImageAddTime;
    }

    public final boolean isEditing() {
        return editing;
    }

    public final int getShareType() {
        return shareType;
    }

    public final void setEditing(boolean editing) {
        this.editing = editing;
    }

    public final void setDefaultImgIndex(int defaultImgIndex) {
        this.defaultImgIndex = defaultImgIndex;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without a stored value the Bundle defaults apply: add time -1 and index 0.
        if (savedInstanceState != null) {
            selectImageAddTime = savedInstanceState.getLong(StringDecoder.decode("", ""), -1);
            defaultImgIndex = savedInstanceState.getInt(StringDecoder.decode("", ""));
        }
        if (this instanceof ShareModeOneFragment) {
            Long selectImageAddTime = this.selectImageAddTime;
            int defaultImgIndex = this.defaultImgIndex;
            Logger.logError("onActivityCreated selectImageAddTime: " + selectImageAddTime + ", defaultImgIndex: " + defaultImgIndex, StringDecoder.decode("", ""));
        }
        super.onActivityCreated(savedInstanceState);
    }
}
