/*
 * Builds one share card layout showing workout figures, a cover image and a small route map, and
 * fills a second, Facebook-sized layout from it when a screenshot share runs. setupListeners
 * styles the map, fills the figures once from MultiModeShareActivity through applyShareActivity,
 * and registers MarginPreDrawListener. It also hands a ShareScreenshotController a
 * CardViewListener whose bindView collects the inflated card's views; setShareMode then calls
 * bindViews to copy text, typefaces, cover and route into them. mapShown and mapSnapshot are
 * shared by setMapVisible and applyShareData. A map requested before its route arrives is drawn
 * once applyShareData supplies the snapshot.
 */
package app.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableKt;

import app.model.ActivityTrack;
import app.model.MapRegion;
import app.model.SharePicVo;
import app.util.PolylineRenderer;
import app.util2.StringDecoder;
import app.lorlavel.Logger;
import app.databinding.FragmentShareModeOneBinding;
import app.share2.ShareScreenshotController;
import app.card.CardViewListener;

import java.util.Locale;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.MultiModeShareActivity;
import running.tracker.gps.map.maps.views.ReportUpMapView;

public final class ShareModeOneFragment extends BaseCoverFragment {

    /**
     * Null until createCustomView inflates it, which is why every method checks it first.
     */
    private FragmentShareModeOneBinding binding;
    /**
     * These share-card views stay null until bindView runs on the inflated Facebook layout.
     * bindViews checks each one before use.
     */
    private ReportUpMapView mapViewSmall;
    private AppCompatImageView coverView;
    /**
     * Remembers the last requested map visibility even when no snapshot exists yet, so
     * applyShareData can show the map later.
     */
    private boolean mapShown;
    /**
     * Route region supplied by applyShareData. setMapVisible(true) draws the map only when this is
     * non-null.
     */
    private MapRegion mapSnapshot;
    private TextView shareTimeView;
    private TextView paceView;
    private TextView totalTimeView;
    private TextView distanceView;
    private TextView distanceUnitView;
    private TextView mapLabel;

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_mode_one;
    }

    @Override
    public View createCustomView() {
        binding = FragmentShareModeOneBinding.inflate(getLayoutInflater());
        return binding == null ? null : binding.getRoot();
    }

    @Override
    public void setupListeners() {
        if (binding != null) {
            // The controller screenshots cardRoot, and the anonymous listener supplies the
            // alternate layout and view binding for that share.
            setShareListener(new ShareScreenshotController(getActivity(), binding.cardRoot, new CardViewListener() {
                @Override
                public int getLayoutRes() {
                    return R.layout.fragment_share_mode_one_facebook;
                }

                @Override
                public void setShareMode(int viewPosition) {
                    // bindViews runs only when getShareType() returns 0.
                    if (getShareType() == 0) {
                        onLayoutReady(ShareModeOneFragment.this);
                    }
                }

                @Override
                public View bindView(View inflatedView) {
                    // Each lookup yields null when nothing was inflated. The returned R.id.card
                    // view is the part of the inflated layout the controller captures.
                    ShareModeOneFragment.this.mapViewSmall = inflatedView != null ? (ReportUpMapView) inflatedView.findViewById(R.id.mapViewSmall) : null;
                    ShareModeOneFragment.this.shareTimeView = inflatedView != null ? (TextView) inflatedView.findViewById(R.id.tv_share_time) : null;
                    ShareModeOneFragment.this.mapLabel = inflatedView != null ? (TextView) inflatedView.findViewById(R.id.tv_map) : null;
                    ShareModeOneFragment.this.totalTimeView = inflatedView != null ? (TextView) inflatedView.findViewById(R.id.tv_total_time_value) : null;
                    ShareModeOneFragment.this.paceView = inflatedView != null ? (TextView) inflatedView.findViewById(R.id.tv_pace_value) : null;
                    ShareModeOneFragment.this.distanceView = inflatedView != null ? (TextView) inflatedView.findViewById(R.id.tv_distance_value) : null;
                    ShareModeOneFragment.this.distanceUnitView = inflatedView != null ? (TextView) inflatedView.findViewById(R.id.tv_distance_value_unit) : null;
                    ShareModeOneFragment.this.coverView = inflatedView != null ? (AppCompatImageView) inflatedView.findViewById(R.id.iv_cover) : null;
                    return inflatedView != null ? inflatedView.findViewById(R.id.card) : null;
                }
            }));
        }
        if (binding != null) {
            // Path colour comes from StringDecoder, with a 2dp stroke and no start or end markers.
            // bindViews applies the same styling to the small map.
            binding.mapView.setPathColor(StringDecoder.decode("", ""));
            binding.mapView.setStrokeWidthDp(requireContext(), 2);
            binding.mapView.setStartPointBitmap(null);
            binding.mapView.setEndPointBitmap(null);

            // A space is appended to the string resource text, and the result is later copied
            // verbatim into the share card's map label.
            binding.textFour.setText(getString(2131820609) + " ");

            // showDefaultImage runs before applyShareActivity, which calls it again after filling
            // the texts.
            showDefaultImage();
            applyShareActivity();



            // Registered after applyShareActivity has set textThree's unit text. If that text is
            // still empty, the listener keeps waiting for later passes.
            binding.textThree.getViewTreeObserver().addOnPreDrawListener(
                    new MarginPreDrawListener(binding, this)
            );
        }
    }


    @Override
    public void clearIfSelected(Long selectImageId) {
        super.clearIfSelected(selectImageId);
        // Once the selected image is cleared and no selection time remains, the default image
        // choice is run again.
        if (getSelectImageAddTime() == null) showDefaultImage();
    }

    @Override
    public void refreshCover() {
        if (getCurrentCover() != null) {
            setCurrentCover(getCurrentCover(), binding != null ? binding.iconOne : null);
            SharePicVo sharePicVo = getCurrentCover();
            // A cover of type 1 hides the map. Any other type, or a null cover here, shows it.
            setMapVisible(!(sharePicVo != null && sharePicVo.getType() == 1));
        } else {
            showDefaultImage();
        }
    }

    @Override
    public void showCover(SharePicVo sharePicVo, boolean doAnim) {
        if (doAnim) {
            loadCoverPreview(sharePicVo, binding != null ? binding.iconOne : null);
        } else {
            setCurrentCover(sharePicVo, binding != null ? binding.iconOne : null);
        }
        // sharePicVo is dereferenced here, so callers must pass a non-null cover.
        setMapVisible(sharePicVo.getType() != 1);
    }

    @Override
    public void applyShareData(ActivityTrack workoutDetailsBase, MapRegion mapSmallBitmap) {
        mapSnapshot = mapSmallBitmap;
        // If the map was requested visible before any snapshot existed, it is drawn now with the
        // new route.
        if (mapShown) {
            setMapVisible(true);
        }
        applyShareActivity();
    }

    private final void applyShareActivity() {
        // The editing flag makes this fill run once: it is set before the texts are written, and
        // later calls return here.
        if (isEditing() || getActivity() == null) {
            return;
        }
        MultiModeShareActivity multiModeShareActivity = (getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null);
        if (multiModeShareActivity == null) {
            return;
        }
        MultiModeShareActivity multiModeShareActivity2 = (getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null);
        // If the activity reports the workout missing, the texts stay unfilled and editing stays
        // false, so a later call can try again.
        if (multiModeShareActivity2 != null && multiModeShareActivity2.isWorkoutMissing()) {
            return;
        }
        MultiModeShareActivity multiModeShareActivity3 = (getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null);
        if (multiModeShareActivity3 == null || binding == null) {
            return;
        }
        setEditing(true);
        binding.textNine.setText(multiModeShareActivity3.getPauseDurationText());
        binding.textSix.setText(multiModeShareActivity3.getPaceText());
        binding.textTwo.setText(multiModeShareActivity3.getDistanceText());
        TextView unitView = binding.textThree;
        // Locale.ROOT keeps the upper-casing the same on every device locale, for example avoiding
        // Turkish dotted-i mapping.
        String strToUpperCase = multiModeShareActivity3.getDistanceUnitText().toUpperCase(Locale.ROOT);
        unitView.setText(strToUpperCase);
        binding.textSeven.setText(multiModeShareActivity3.getDateText());
        showDefaultImage();
        // Re-applies the map if it was already requested, drawing it if a snapshot is present.
        if (mapShown) {
            setMapVisible(true);
        }
    }

    // Copies the values shown on screen into the inflated Facebook share card.
    private final void bindViews() {
        // Each card view takes its text, and its typeface where set, from the on-screen view:
        // textFour to the map label, textSeven to share time, textNine to total time, textSix to
        // pace, textTwo to distance and textThree to the unit.
        if (binding == null) {
            return;
        }
        if (mapLabel != null) {
            mapLabel.setTypeface(binding.textFour.getTypeface());
        }
        if (mapLabel != null) {
            mapLabel.setText(binding.textFour.getText());
        }
        if (shareTimeView != null) {
            shareTimeView.setTypeface(binding.textSeven.getTypeface());
        }
        if (shareTimeView != null) {
            shareTimeView.setText(binding.textSeven.getText());
        }
        if (totalTimeView != null) {
            totalTimeView.setTypeface(binding.textNine.getTypeface());
        }
        if (totalTimeView != null) {
            totalTimeView.setText(binding.textNine.getText());
        }
        if (paceView != null) {
            paceView.setTypeface(binding.textSix.getTypeface());
        }
        if (paceView != null) {
            paceView.setText(binding.textSix.getText());
        }
        if (distanceView != null) {
            distanceView.setTypeface(binding.textTwo.getTypeface());
        }
        if (distanceView != null) {
            distanceView.setText(binding.textTwo.getText());
        }
        if (distanceUnitView != null) {
            distanceUnitView.setText(binding.textThree.getText());
        }
        // Indices 3 to 6 map to Facebook variants of the default covers. For example, index 4, set
        // by showDefaultImage when no first bitmap exists, gives ic_share_multi_default_two_fb.
        // Any other index copies iconOne's current drawable as a bitmap at its intrinsic size.
        switch (getDefaultImgIndex()) {
            case 3:
                if (coverView != null) {
                    coverView.setImageResource(R.drawable.ic_share_multi_default_one_fb);
                }
                break;
            case 4:
                if (coverView != null) {
                    coverView.setImageResource(R.drawable.ic_share_multi_default_two_fb);
                }
                break;
            case 5:
                if (coverView != null) {
                    coverView.setImageResource(R.drawable.ic_share_multi_default_three_fb);
                }
                break;
            case 6:
                if (coverView != null) {
                    coverView.setImageResource(R.drawable.ic_share_multi_default_four_fb);
                }
                break;
            default:
                if (coverView != null) {
                    Drawable drawable = null;
                    Bitmap capture = (binding == null || (drawable = binding.iconOne.getDrawable()) == null) ? null : DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                    coverView.setImageBitmap(capture);
                }
                break;
        }
        if (mapViewSmall != null) {
            mapViewSmall.setPathColor(StringDecoder.decode("", ""));
        }
        if (mapViewSmall != null) {
            mapViewSmall.setStrokeWidthDp(requireContext(), 2);
        }
        if (mapViewSmall != null) {
            mapViewSmall.setStartPointBitmap(null);
        }
        if (mapViewSmall != null) {
            mapViewSmall.setEndPointBitmap(null);
        }
        // A route is drawn on the card only when the activity, track, settings, points and bounds
        // are all present.
        MultiModeShareActivity multiModeShareActivity = (getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null);
        if (multiModeShareActivity == null) {
            return;
        }
        ActivityTrack track = multiModeShareActivity.getWorkoutRecord();
        if (track == null || track.settings == null || track.settings.getPoints() == null || track.bounds == null) {
            return;
        }
        // The path is fitted to a square whose side is the dp_80 dimension in pixels.
        int appContext = (int) getResources().getDimension(R.dimen.dp_80);
        try {
            MapRegion region = PolylineRenderer.createPath(track.settings.getPoints(), appContext, appContext, track.bounds);
            if (region != null) {
                if (mapViewSmall != null) {
                    // The small map copies the on-screen map's visibility, or becomes gone (8)
                    // without a binding, and gets a route only when visible (0).
                    mapViewSmall.setVisibility(binding != null ? binding.mapView.getVisibility() : 8);
                }
                if (mapViewSmall != null && mapViewSmall.getVisibility() == 0) {
                    mapViewSmall.setRoute(region.path, region.start, region.end, 0.0f, region.offsetX, region.offsetY);
                }
                return;
            }
        } catch (Exception e) {
            // A failure in path building or route drawing is printed and swallowed, leaving the
            // card without a route.
            e.printStackTrace();
        }
    }

    private final void showDefaultImage() {
        // With no cover, index 0 and no selection time, index 1 is chosen when a first bitmap
        // exists, with the map hidden. Otherwise index 4 and its drawable are chosen, with the map
        // shown. When the activity or binding is missing, nothing is chosen.
        if (getCurrentCover() == null && getDefaultImgIndex() == 0 && getSelectImageAddTime() == null) {
            if (binding != null) {
                MultiModeShareActivity multiModeShareActivity = (getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null);
                if (multiModeShareActivity != null) {
                    Bitmap firstBitmap = MultiModeShareActivity.Companion.getFirstBitmap();
                    if (firstBitmap != null) {
                        setDefaultImgIndex(1);
                        binding.iconOne.setImageBitmap(firstBitmap);
                        setMapVisible(false);
                    } else {
                        setDefaultImgIndex(4);
                        binding.iconOne.setImageResource(R.drawable.ic_share_multi_default_two);
                        setMapVisible(true);
                    }
                    Logger.logError("showDefaultImg defaultImgIndex: " + getDefaultImgIndex(), StringDecoder.decode("", ""));
                    return;
                }
                return;
            }
            return;
        }
        // When an index is set and the activity confirms it as the preview default, that image is
        // reloaded. The map is hidden only for index 1 while a first bitmap still exists, so index
        // 4, for example, shows it.
        if (getDefaultImgIndex() != 0) {
            MultiModeShareActivity multiModeShareActivity2 = (getActivity() instanceof MultiModeShareActivity ? (MultiModeShareActivity) getActivity() : null);
            if (multiModeShareActivity2 != null && multiModeShareActivity2.isPreviewDefault(getDefaultImgIndex(), getSelectImageAddTime())) {
                SharePicVo.Companion.loadDefaultImage(binding != null ? binding.iconOne : null, getDefaultImgIndex());
                setMapVisible(!(getDefaultImgIndex() == 1 && MultiModeShareActivity.Companion.getFirstBitmap() != null));
                return;
            }
            return;
        }
    }

    /**
     * Showing sets mapShown even with no snapshot, but leaves the view's visibility as it is until
     * a route exists. Hiding clears the flag and sets the view to gone (8).
     */
    private final void setMapVisible(boolean visible) {
        if (binding == null) {
            return;
        }
        if (visible) {
            mapShown = true;
            if (mapSnapshot != null) {
                binding.mapView.setVisibility(0);
                binding.mapView.setRoute(mapSnapshot.path, mapSnapshot.start, mapSnapshot.end, 0.0f, mapSnapshot.offsetX, mapSnapshot.offsetY);
            }
            return;
        }
        mapShown = false;
        binding.mapView.setVisibility(8);
    }

    /**
     * Static bridge that lets the anonymous CardViewListener run bindViews on this fragment.
     */
    private static final void onLayoutReady(ShareModeOneFragment $this) {
        $this.bindViews();
    }


}
