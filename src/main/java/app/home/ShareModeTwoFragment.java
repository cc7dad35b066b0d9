/*
 * Fills a workout share card from the host MultiModeShareActivity and mirrors it onto a second
 * card layout for a ShareScreenshotController. createCustomView must run before setupListeners,
 * because setupListeners does nothing while binding is null. setupListeners registers the
 * controller, then picks a cover and fills the workout texts. When the controller calls
 * setShareMode with share type 0, updateViews copies the on-screen texts, typefaces and cover onto
 * the mirror views that bindView collected. refreshCover, showCover and clearIfSelected all route
 * cover changes to the same binding.ivIcon that the mirror copies from.
 */
package app.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableKt;

import app.card.CardViewListener;
import app.databinding.FragmentShareModeTwoBinding;
import app.model.ActivityTrack;
import app.model.MapRegion;
import app.model.SharePicVo;
import app.share2.ShareScreenshotController;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.MultiModeShareActivity;

/**
 * Share card whose on-screen views are filled from the workout, then mirrored onto a second card
 * layout inflated by ShareScreenshotController. The mirror fields stay null until findViews runs, so every use
 * checks them.
 */
public final class ShareModeTwoFragment extends BaseCoverFragment {
    /**
     * Set only by createCustomView; every method null-checks it, so calls made before inflation
     * return without effect.
     */
    private FragmentShareModeTwoBinding binding;
    /**
     * This and the following view fields belong to the inflated mirror card and are assigned only
     * from bindView; updateViews pairs each one with a view of binding.
     */
    private TextView mapText;

    public final void setMapText(TextView textView) {
        this.mapText = textView;
    }

    private TextView shareTime;

    public final void setShareTime(TextView textView) {
        this.shareTime = textView;
    }

    private TextView totalTime;

    public final void setTotalTime(TextView textView) {
        this.totalTime = textView;
    }

    private TextView totalTimeValue;

    public final void setTotalTimeValue(TextView textView) {
        this.totalTimeValue = textView;
    }

    private TextView avgPace;

    public final void setAvgPace(TextView textView) {
        this.avgPace = textView;
    }

    private TextView avgPaceValue;

    public final void setAvgPaceValue(TextView textView) {
        this.avgPaceValue = textView;
    }

    private TextView eleGain;

    public final void setEleGain(TextView textView) {
        this.eleGain = textView;
    }

    private TextView eleGainValue;

    public final void setEleGainValue(TextView textView) {
        this.eleGainValue = textView;
    }

    private TextView eleGainUnit;

    public final void setEleGainUnit(TextView textView) {
        this.eleGainUnit = textView;
    }

    /**
     * Gets either a bundled Facebook cover or a bitmap copy of binding.ivIcon, depending on
     * getDefaultImgIndex.
     */
    private AppCompatImageView coverImage;

    public final void setCoverImage(AppCompatImageView appCompatImageView) {
        this.coverImage = appCompatImageView;
    }

    private TextView distanceValue;

    public final void setDistanceValue(TextView textView) {
        this.distanceValue = textView;
    }

    private TextView distanceUnit;

    public final void setDistanceUnit(TextView textView) {
        this.distanceUnit = textView;
    }


    /**
     * Left empty because view setup happens in setupListeners, once binding exists.
     */
    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_mode_two;
    }

    @Override
    public View createCustomView() {
        // The binding must be created here: setupListeners registers no controller and fills no
        // text while it is null.
        binding = FragmentShareModeTwoBinding.inflate(getLayoutInflater());
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void setupListeners() {
        // The controller gets this fragment's own root plus a listener that names the mirror
        // layout and wires its views.
        if (binding != null)
            setShareListener(new ShareScreenshotController(getActivity(), binding != null ? binding.getRoot() : null, new CardViewListener() {
                @Override
                public int getLayoutRes() {
                    return R.layout.fragment_share_mode_two_facebook;
                }

                @Override
                public View bindView(View view) {
                    // A null view sets every mirror field to null, so updateViews then skips every
                    // mirror view while still reading binding.
                    setMapText(view != null ? (TextView) view.findViewById(R.id.tv_map) : null);
                    setShareTime(view != null ? (TextView) view.findViewById(R.id.tv_share_time) : null);
                    setDistanceValue(view != null ? (TextView) view.findViewById(R.id.tv_distance_value) : null);
                    setDistanceUnit(view != null ? (TextView) view.findViewById(R.id.tv_distance_unit) : null);
                    setTotalTime(view != null ? (TextView) view.findViewById(R.id.tv_total_time) : null);
                    setTotalTimeValue(view != null ? (TextView) view.findViewById(R.id.tv_total_time_value) : null);
                    setAvgPace(view != null ? (TextView) view.findViewById(R.id.tv_avg_pace) : null);
                    setAvgPaceValue(view != null ? (TextView) view.findViewById(R.id.tv_avg_pace_value) : null);
                    setEleGain(view != null ? (TextView) view.findViewById(R.id.tv_ele_gain) : null);
                    setEleGainValue(view != null ? (TextView) view.findViewById(R.id.tv_ele_gain_value) : null);
                    setEleGainUnit(view != null ? (TextView) view.findViewById(R.id.tv_ele_gain_unit) : null);
                    setCoverImage(view != null ? (AppCompatImageView) view.findViewById(R.id.iv_cover) : null);
                    // The card container is what this returns to the controller; it is null when
                    // the view is null.
                    return view != null ? view.findViewById(R.id.card) : null;
                }

                @Override
                public void setShareMode(int state) {
                    // The state argument is ignored; the mirror is refreshed only when the base
                    // class share type is 0, otherwise it keeps its last copied values.
                    if (getShareType() == 0) {
                        updateViews();
                    }
                }
            }));
        if (binding != null) {
            // Label text is a string resource with one trailing space, which updateViews later
            // copies verbatim to mapText.
            binding.tvValue6.setText(getString(2131820609) + " ");
            // The cover is chosen before the workout texts are filled, so a default image index
            // exists before any mirror copy.
            updateCoverImage();
            fillActivityInfo();
        }
    }

    private void fillActivityInfo() {
        {
            // Skips the fill when the editing flag is already set or the host is not a
            // MultiModeShareActivity.
            if (!isEditing() && getActivity() != null && (getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null) != null) {
                MultiModeShareActivity current = getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null;
                // Also skips when the host reports that the workout is missing, leaving the
                // layout's own texts in place.
                if (current == null || !current.isWorkoutMissing()) {
                    MultiModeShareActivity activity = getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null;
                    if (activity != null && binding != null) {
                        // The flag is set before the texts, so later calls, including
                        // applyShareData, leave these views untouched while it stays set.
                        setEditing(true);
                        binding.tvValue9.setText(activity.getPauseDurationText());
                        binding.tvLabel2.setText(activity.getPaceText());
                        // Distance and unit get a trailing space, and the mirror receives these
                        // strings with the space included.
                        binding.tvValue2.setText(activity.getDistanceText() + " ");
                        binding.tvValue1.setText(activity.getDistanceUnitText() + " ");
                        binding.tvValue5.setText(activity.getAltitudeRangeText());
                        binding.tvValue7.setText(activity.getDateText());
                    }
                }
            }
        }
    }

    @Override
    public void applyShareData(ActivityTrack workoutDetailsBase, MapRegion mapRegion) {
        // Both arguments are ignored; the data comes from the host activity through
        // fillActivityInfo.
        fillActivityInfo();
    }

    private void updateViews() {
        if (binding != null) {
            // Value views get both typeface and text, but totalTime, avgPace and eleGain get only
            // a typeface, so their text comes from the mirror layout itself.
            if (mapText != null) mapText.setTypeface(binding.tvValue6.getTypeface());
            if (mapText != null) mapText.setText(binding.tvValue6.getText());
            if (shareTime != null) shareTime.setTypeface(binding.tvValue7.getTypeface());
            if (shareTime != null)
                shareTime.setText(binding != null && binding.tvValue7 != null ? binding.tvValue7.getText() : null);
            if (distanceValue != null) distanceValue.setTypeface(binding.tvValue2.getTypeface());
            if (distanceValue != null) distanceValue.setText(binding.tvValue2.getText());
            if (distanceUnit != null) distanceUnit.setTypeface(binding.tvValue1.getTypeface());
            if (distanceUnit != null) distanceUnit.setText(binding.tvValue1.getText());
            if (totalTime != null) totalTime.setTypeface(binding.tvValue8.getTypeface());
            if (totalTimeValue != null) totalTimeValue.setTypeface(binding.tvValue9.getTypeface());
            if (totalTimeValue != null) totalTimeValue.setText(binding.tvValue9.getText());
            if (avgPace != null) avgPace.setTypeface(binding.tvLabel1.getTypeface());
            if (avgPaceValue != null) avgPaceValue.setTypeface(binding.tvLabel2.getTypeface());
            if (avgPaceValue != null) avgPaceValue.setText(binding.tvLabel2.getText());
            if (eleGain != null) eleGain.setTypeface(binding.tvValue3.getTypeface());
            if (eleGainValue != null) eleGainValue.setTypeface(binding.tvValue5.getTypeface());
            if (eleGainValue != null) eleGainValue.setText(binding.tvValue5.getText());
            if (eleGainUnit != null) eleGainUnit.setTypeface(binding.tvValue4.getTypeface());
            if (eleGainUnit != null) eleGainUnit.setText(binding.tvValue4.getText());
            // Indices 3-6 use the bundled Facebook covers; anything else copies the shown cover
            if (coverImage != null) {
                // Example: when no second bitmap exists, updateCoverImage sets index 5 and shows
                // ic_share_multi_default_three, so the mirror gets
                // ic_share_multi_default_three_fb. Index 2 falls to the bitmap copy.
                switch (getDefaultImgIndex()) {
                    case 3 -> coverImage.setImageResource(R.drawable.ic_share_multi_default_one_fb);
                    case 4 -> coverImage.setImageResource(R.drawable.ic_share_multi_default_two_fb);
                    case 5 -> coverImage.setImageResource(R.drawable.ic_share_multi_default_three_fb);
                    case 6 -> coverImage.setImageResource(R.drawable.ic_share_multi_default_four_fb);
                    default -> {
                        Bitmap bitmap = null;
                        ImageView cover = binding.ivIcon;
                        if (cover != null) {
                            Drawable drawable = cover.getDrawable();
                            if (drawable != null) {
                                // Rasterizes at the drawable's intrinsic size; if ivIcon has no
                                // drawable, bitmap stays null and the mirror image is cleared.
                                bitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                            }
                        }
                        coverImage.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    private void updateCoverImage() {
        // A default is picked only when no cover is current, no default index is set and no
        // selected image time is recorded.
        if (getCurrentCover() == null && getDefaultImgIndex() == 0 && getSelectImageAddTime() == null) {
            if ((getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null) != null && binding != null) {
                // A shared second bitmap wins and is recorded as index 2; without one, index 5
                // with its bundled drawable is used.
                if (MultiModeShareActivity.Companion.getSecondBitmap() != null) {
                    setDefaultImgIndex(2);
                    binding.ivIcon.setImageBitmap(MultiModeShareActivity.Companion.getSecondBitmap());
                } else {
                    setDefaultImgIndex(5);
                    binding.ivIcon.setImageResource(R.drawable.ic_share_multi_default_three);
                }
            }
        } else {
            // With a cover or selection already set, ivIcon is reloaded only for a nonzero index
            // that the host confirms as a preview of that default.
            if (getDefaultImgIndex() != 0) {
                MultiModeShareActivity activity = getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null;
                if (activity != null && activity.isPreviewDefault(getDefaultImgIndex(), getSelectImageAddTime())) {
                    SharePicVo.Companion coverBinder = SharePicVo.Companion;
                    coverBinder.loadDefaultImage(binding == null ? null : binding.ivIcon, getDefaultImgIndex());
                }
            }
        }
    }

    @Override
    public void refreshCover() {
        // Reapplies the current cover to ivIcon; with no current cover the default-selection logic
        // in updateCoverImage runs instead.
        if (getCurrentCover() != null) {
            setCurrentCover(getCurrentCover(), binding != null ? binding.ivIcon : null);
        } else {
            updateCoverImage();
        }
    }

    @Override
    public void showCover(SharePicVo sharePicVo, boolean isPreview) {
        // A preview only loads the image into ivIcon, while the other path goes through
        // setCurrentCover.
        if (isPreview) {
            loadCoverPreview(sharePicVo, binding != null ? binding.ivIcon : null);
        } else {
            setCurrentCover(sharePicVo, binding != null ? binding.ivIcon : null);
        }
    }

    @Override
    public void clearIfSelected(Long addTime) {
        // The base class may clear the selection for this add time; if no selection remains,
        // updateCoverImage restores a default, but only if the current cover and index also allow
        // it.
        super.clearIfSelected(addTime);
        if (getSelectImageAddTime() == null) {
            updateCoverImage();
        }
    }
}
