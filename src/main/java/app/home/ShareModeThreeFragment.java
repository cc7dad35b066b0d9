/*
 * Builds one workout share layout: it fills the on-screen stat texts from the hosting
 * MultiModeShareActivity, picks or loads a cover into the icon view, and shrinks the stat texts
 * step by step until they fit. createCustomView must run first, because every other method works
 * through the stored binding and skips its view work, or passes a null view, when the binding is
 * absent. For sharing, setupListeners registers a ShareScreenshotController whose callback caches
 * views from a second, card layout. syncShareCard then copies texts, typefaces and the cover from
 * the on-screen views into those cached views. Cover state (current cover, default image index,
 * selected image time) is inherited.
 */
package app.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableKt;
import androidx.fragment.app.FragmentActivity;

import app.card.CardViewListener;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import app.databinding.FragmentShareModeThreeBinding;
import app.model.ActivityTrack;
import app.model.MapRegion;
import app.model.SharePicVo;
import app.share2.ShareScreenshotController;
import app.util.NumberFormatter;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.MultiModeShareActivity;
import running.tracker.gps.map.activity.ShareActivity;

public final class ShareModeThreeFragment extends BaseCoverFragment {
    /**
     * Null until createCustomView inflates the layout; each method reads it into a local and
     * null-checks it before touching views.
     */
    private FragmentShareModeThreeBinding binding;
    /**
     * This view and the ones below belong to the card layout, not the on-screen one; bindView
     * assigns them, and they stay null until the controller supplies that card view.
     */
    private TextView mapLabel;
    private TextView shareTimeView;
    private TextView timeValueView;
    private TextView avgPaceView;
    private TextView caloriesView;
    private TextView distanceUnitView;
    private TextView distanceValueView;

    /**
     * Receives the cover in syncShareCard: a card default drawable for indices 3 to 6, otherwise a
     * bitmap of the on-screen icon.
     */
    private AppCompatImageView coverImageView;

    /**
     * Both arguments are ignored; the stats are read from the host activity inside
     * updateShareTexts instead.
     */
    @Override
    public void applyShareData(final ActivityTrack workoutDetailsBase, final MapRegion mapRegion) {
        this.updateShareTexts();
    }

    @Override
    public void clearIfSelected(final Long addTime) {
        super.clearIfSelected(addTime);
        // If no selected image remains after the base class clears it, this falls back to the
        // default-cover logic, which may pick default index 3.
        if (this.getSelectImageAddTime() == null) {
            this.loadCoverImage();
        }
    }

    @Override
    public View createCustomView() {
        // The binding is stored before the root is returned so that later callbacks can reach the
        // views.
        final FragmentShareModeThreeBinding inflated = FragmentShareModeThreeBinding.inflate(this.getLayoutInflater());
        this.binding = inflated;
        return inflated != null ? inflated.getRoot() : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_mode_three;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void refreshCover() {
        // An existing cover is reapplied to the icon; otherwise loadCoverImage decides what to
        // show.
        if (this.getCurrentCover() != null) {
            final SharePicVo currentCover = this.getCurrentCover();
            Intrinsics.checkNotNull(currentCover);
            final FragmentShareModeThreeBinding binding = this.binding;
            AppCompatImageView icon = null;
            if (binding != null) {
                icon = binding.icon;
            }
            this.setCurrentCover(currentCover, icon);
        } else {
            this.loadCoverImage();
        }
    }

    @Override
    public void setupListeners() {
        if (this.binding != null) {
            // The controller gets the on-screen root plus a callback that describes the separate
            // card layout used for the shared picture.
            this.setShareListener(new ShareScreenshotController(this.getActivity(), this.binding.getRoot(), new CardViewListener() {
                @Override
                public int getLayoutRes() {
                    return R.layout.fragment_share_mode_three_facebook;
                }

                @Override
                public View bindView(View view) {
                    // Each card view is cached, or set to null when no view was passed, so
                    // syncShareCard can fill them later; the card container itself is returned to
                    // the controller.
                    mapLabel = view != null ? view.findViewById(R.id.tv_map) : null;
                    shareTimeView = view != null ? view.findViewById(R.id.tv_share_time) : null;
                    timeValueView = view != null ? view.findViewById(R.id.tv_time_value) : null;
                    avgPaceView = view != null ? view.findViewById(R.id.tv_avg_pace_value) : null;
                    caloriesView = view != null ? view.findViewById(R.id.tv_calories_value) : null;
                    distanceValueView = view != null ? view.findViewById(R.id.tv_distance_value) : null;
                    distanceUnitView = view != null ? view.findViewById(R.id.tv_distance_unit) : null;
                    coverImageView = view != null ? view.findViewById(R.id.iv_cover) : null;
                    return view != null ? view.findViewById(R.id.card) : null;
                }

                @Override
                public void setShareMode(int shareType) {
                    // Only when the fragment's own getShareType() is 0 is the on-screen content
                    // copied into the card; the shareType argument is not read here.
                    if (getShareType() == 0) {
                        syncShareCard();
                    }
                }
            }));
        }
        final FragmentShareModeThreeBinding binding = this.binding;
        if (binding != null) {
            binding.fifthText.setText(this.getString(2131820609) + " ");
            // Cover and texts are set before the pre-draw listener is added, so the first pre-draw
            // pass normally has filled texts to measure.
            this.loadCoverImage();
            this.updateShareTexts();
            // The anonymous listener needs a mutable counter, so the step count lives in an
            // IntRef; it starts at 1, so the first shrink is 10%.
            final IntRef intHolder = new IntRef();
            intHolder.element = 1;
            // The base size is in pixels; setTextSize below uses unit 0
            // (TypedValue.COMPLEX_UNIT_PX), so both use the same unit.
            final float dimension = this.getResources().getDimension(R.dimen.sp_18);
            // Shrinks the stat texts in steps of 10% until the calories text fits, at most four times
            binding.secondText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // Visibility 0 is View.VISIBLE. A calories text that is not visible, or a
                    // counter that has reached 5, ends the loop and removes the listener;
                    // returning false cancels this draw.
                    if (binding.secondText.getVisibility() != 0 || intHolder.element >= 5) {
                        binding.secondText.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                    final TextView seventhText = binding.seventhText;
                    // A zero width or empty text means layout is not ready yet; returning false
                    // without removing the listener cancels this draw and waits for a later pass.
                    if (seventhText.getVisibility() != 0 || binding.seventhText.getWidth() == 0) {
                        return false;
                    }
                    final CharSequence text = binding.seventhText.getText();
                    if (text.length() <= 0) {
                        return false;
                    }
                    final TextView firstText = binding.firstText;
                    if (firstText.getVisibility() != 0 || binding.firstText.getWidth() == 0) {
                        return false;
                    }
                    final CharSequence text2 = binding.firstText.getText();
                    if (text2.length() <= 0) {
                        return false;
                    }
                    final TextView secondText = binding.secondText;
                    if (secondText.getVisibility() != 0 || binding.secondText.getWidth() == 0) {
                        return false;
                    }
                    final CharSequence text3 = binding.secondText.getText();
                    if (text3.length() <= 0) {
                        return false;
                    }
                    // With base size D, successive passes set 0.9D, 0.8D, 0.7D and 0.6D; after the
                    // fourth the counter is 5, and the next pass removes the listener, so 60% is
                    // the floor. All three texts shrink together so they keep one size.
                    if (ShareActivity.getTextEndGap(binding.secondText) >= 0) {
                        binding.seventhText.setTextSize(0, dimension * (1.0f - intHolder.element * 0.1f));
                        binding.firstText.setTextSize(0, dimension * (1.0f - intHolder.element * 0.1f));
                        binding.secondText.setTextSize(0, dimension * (1.0f - intHolder.element * 0.1f));
                        ++intHolder.element;
                        return false;
                    }
                    // A negative end gap stops the shrinking at the current size and detaches the
                    // listener.
                    binding.secondText.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    @Override
    public void showCover(final SharePicVo sharePicVo, final boolean preview) {
        // A preview goes through loadCoverPreview, otherwise setCurrentCover; both target the
        // icon, which is null when there is no binding.
        if (preview) {
            final FragmentShareModeThreeBinding binding = this.binding;
            AppCompatImageView icon;
            if (binding != null) {
                icon = binding.icon;
            } else {
                icon = null;
            }
            this.loadCoverPreview(sharePicVo, icon);
        } else {
            final FragmentShareModeThreeBinding binding2 = this.binding;
            AppCompatImageView icon2 = null;
            if (binding2 != null) {
                icon2 = binding2.icon;
            }
            this.setCurrentCover(sharePicVo, icon2);
        }
    }

    private void updateShareTexts() {
        // The editing flag gates the whole fill: once it is set below, later calls return here
        // until setEditing(false) is called.
        if (this.isEditing() || this.getActivity() == null) {
            return;
        }
        // The host must be a MultiModeShareActivity whose workout is present; the activity is
        // fetched and cast again for each check.
        final FragmentActivity firstHost = this.getActivity();
        MultiModeShareActivity multiModeShareActivity;
        if (firstHost instanceof MultiModeShareActivity) {
            multiModeShareActivity = (MultiModeShareActivity) firstHost;
        } else {
            multiModeShareActivity = null;
        }
        if (multiModeShareActivity == null) {
            return;
        }
        final FragmentActivity secondHost = this.getActivity();
        MultiModeShareActivity checkedActivity;
        if (secondHost instanceof MultiModeShareActivity) {
            checkedActivity = (MultiModeShareActivity) secondHost;
        } else {
            checkedActivity = null;
        }
        if (checkedActivity != null && checkedActivity.isWorkoutMissing()) {
            return;
        }
        final FragmentActivity thirdHost = this.getActivity();
        MultiModeShareActivity activity = null;
        if (thirdHost instanceof MultiModeShareActivity) {
            activity = (MultiModeShareActivity) thirdHost;
        }
        if (activity == null) {
            return;
        }
        final FragmentShareModeThreeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        this.setEditing(true);
        // syncShareCard later reads this mapping: seventh is pause duration plus label, first is
        // pace plus unit suffix, fourth is distance, third is the distance unit, second is
        // calories and sixth is the date.
        binding.seventhText.setText(activity.getPauseDurationText() + " " + this.getString(R.string.pause));
        String s;
        // Unit type 0 selects the per-kilometre pace suffix; any other value selects the per-mile
        // one.
        if (NumberFormatter.getUnitType(this.getContext()) == 0) {
            s = this.getString(R.string.share_pace_km);
        } else {
            s = this.getString(R.string.share_pace_mi);
        }
        Intrinsics.checkNotNull(s);
        binding.firstText.setText(activity.getPaceText() + s);
        binding.fourthText.setText(activity.getDistanceText() + " ");
        binding.thirdText.setText(activity.getDistanceUnitText() + " ");
        binding.secondText.setText(activity.getCaloriesText());
        binding.sixthText.setText(activity.getDateText());
    }

    private void syncShareCard() {
        final FragmentShareModeThreeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        // The map label takes only the typeface; its text is not copied.
        final TextView mapLabel = this.mapLabel;
        if (mapLabel != null) {
            mapLabel.setTypeface(binding.fifthText.getTypeface());
        }
        // Each other card view gets both the typeface and the text of its on-screen counterpart;
        // every one is null-checked because bindView may have stored null.
        final TextView shareTimeView = this.shareTimeView;
        if (shareTimeView != null) {
            shareTimeView.setTypeface(binding.sixthText.getTypeface());
        }
        final TextView shareTimeView2 = this.shareTimeView;
        if (shareTimeView2 != null) {
            FragmentShareModeThreeBinding binding2;
            if (this.binding != null) {
                binding2 = this.binding;
            } else {
                binding2 = null;
            }
            CharSequence text = null;
            if (binding2 != null) {
                final AppCompatTextView sixthText = binding2.sixthText;
                text = null;
                if (sixthText != null) {
                    text = sixthText.getText();
                }
            }
            shareTimeView2.setText(text);
        }
        final TextView timeValueView = this.timeValueView;
        if (timeValueView != null) {
            timeValueView.setTypeface(binding.seventhText.getTypeface());
        }
        final TextView timeValueView2 = this.timeValueView;
        if (timeValueView2 != null) {
            timeValueView2.setText(binding.seventhText.getText());
        }
        final TextView avgPaceView = this.avgPaceView;
        if (avgPaceView != null) {
            avgPaceView.setTypeface(binding.firstText.getTypeface());
        }
        final TextView avgPaceView2 = this.avgPaceView;
        if (avgPaceView2 != null) {
            avgPaceView2.setText(binding.firstText.getText());
        }
        final TextView caloriesView = this.caloriesView;
        if (caloriesView != null) {
            caloriesView.setTypeface(binding.secondText.getTypeface());
        }
        final TextView caloriesView2 = this.caloriesView;
        if (caloriesView2 != null) {
            caloriesView2.setText(binding.secondText.getText());
        }
        final TextView distanceValueView = this.distanceValueView;
        if (distanceValueView != null) {
            distanceValueView.setTypeface(binding.fourthText.getTypeface());
        }
        final TextView distanceValueView2 = this.distanceValueView;
        if (distanceValueView2 != null) {
            distanceValueView2.setText(binding.fourthText.getText());
        }
        final TextView distanceUnitView = this.distanceUnitView;
        if (distanceUnitView != null) {
            distanceUnitView.setTypeface(binding.thirdText.getTypeface());
        }
        final TextView distanceUnitView2 = this.distanceUnitView;
        if (distanceUnitView2 != null) {
            distanceUnitView2.setText(binding.thirdText.getText());
        }
        // Default indices 3, 4, 5 and 6 map to card defaults one to four; any other index,
        // including 0, copies the on-screen icon as a bitmap.
        final int defaultImgIndex = this.getDefaultImgIndex();
        if (defaultImgIndex != 3) {
            if (defaultImgIndex != 4) {
                if (defaultImgIndex != 5) {
                    if (defaultImgIndex != 6) {
                        final AppCompatImageView coverImageView = this.coverImageView;
                        if (coverImageView != null) {
                            Bitmap bitmap = null;
                            final FragmentShareModeThreeBinding currentBinding = this.binding;
                            if (currentBinding != null) {
                                final ImageView icon = currentBinding.icon;
                                if (icon != null) {
                                    final Drawable drawable = icon.getDrawable();
                                    if (drawable != null) {
                                        // The bitmap is rendered at the drawable's intrinsic size;
                                        // if the binding, icon or drawable is missing, it stays
                                        // null and the card image is cleared.
                                        bitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(),
                                                drawable.getIntrinsicHeight(), null);
                                    }
                                }
                            }
                            coverImageView.setImageBitmap(bitmap);
                        }
                    }
                    else {
                        final AppCompatImageView coverImageView2 = this.coverImageView;
                        if (coverImageView2 != null) {
                            coverImageView2.setImageResource(R.drawable.ic_share_multi_default_four_fb);
                        }
                    }
                }
                else {
                    final AppCompatImageView coverImageView3 = this.coverImageView;
                    if (coverImageView3 != null) {
                        coverImageView3.setImageResource(R.drawable.ic_share_multi_default_three_fb);
                    }
                }
            }
            else {
                final AppCompatImageView coverImageView4 = this.coverImageView;
                if (coverImageView4 != null) {
                    coverImageView4.setImageResource(R.drawable.ic_share_multi_default_two_fb);
                }
            }
        }
        else {
            final AppCompatImageView coverImageView5 = this.coverImageView;
            if (coverImageView5 != null) {
                coverImageView5.setImageResource(R.drawable.ic_share_multi_default_one_fb);
            }
        }
    }

    private void loadCoverImage() {
        // On a first load with no cover, no default index and no selected image, default 3 is
        // chosen and its image shown; syncShareCard maps the same index to the first card default.
        if (this.getCurrentCover() == null && this.getDefaultImgIndex() == 0 && this.getSelectImageAddTime() == null) {
            this.setDefaultImgIndex(3);
            final FragmentShareModeThreeBinding binding = this.binding;
            if (binding != null) {
                final AppCompatImageView icon = binding.icon;
                if (icon != null) {
                    icon.setImageResource(R.drawable.ic_share_multi_default_one);
                }
            }
            return;
        }
        // For a default that is already chosen, the host's isPreviewDefault decides whether to
        // reload it; a host that is not a MultiModeShareActivity skips the load.
        if (this.getDefaultImgIndex() != 0) {
            final FragmentActivity host = this.getActivity();
            MultiModeShareActivity multiModeShareActivity;
            if (host instanceof MultiModeShareActivity) {
                multiModeShareActivity = (MultiModeShareActivity) host;
            } else {
                multiModeShareActivity = null;
            }
            if (multiModeShareActivity != null && multiModeShareActivity.isPreviewDefault(this.getDefaultImgIndex(), this.getSelectImageAddTime())) {
                final SharePicVo.Companion coverBinder = SharePicVo.Companion;
                final FragmentShareModeThreeBinding binding2 = this.binding;
                AppCompatImageView icon2 = null;
                if (binding2 != null) {
                    icon2 = binding2.icon;
                }
                coverBinder.loadDefaultImage(icon2, this.getDefaultImgIndex());
            }
        }
    }
}
