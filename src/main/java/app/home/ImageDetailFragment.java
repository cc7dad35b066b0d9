/*
 * Shows the detail card for one recorded track: a saved result image, the track's notes and a
 * three-level difficulty selector. setupListeners wires the edit row, sizes the image from the
 * screen width, then takes the track from the host DetailsActivity and hands it to refreshContent;
 * updateData lets the host push a track later. refreshContent fills in the notes and difficulty on
 * the calling thread and starts loadResultImage, which decodes the image file on a background
 * thread and posts the result back to the UI thread. loadCount is the shared gate that lets only
 * the first non-forced refresh through.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.base2.BaseFragment;
import app.model.ActivityTrack;
import app.util.FeelingUtils;
import app.util.ImageUtils2;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.StorageUtils;
import app.util2.StringDecoder;


import java.io.File;
import java.lang.ref.WeakReference;

import window.WindowHelper;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.DetailsActivity;

public class ImageDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = StringDecoder.decode("", "");

    private ImageView              resultImage;
    /**
     * Last decoded result image, written on the UI thread once the background decode finishes; it
     * is null until then, or when the loader returns null.
     */
    public Bitmap                    bitmap;
    private CardView ly_card_ad_container;
    private LinearLayout             contentLayout;
    private ImageView              easyIcon;
    private ImageView              perfectIcon;
    private ImageView              brutalIcon;
    private TextView               easyText;
    private TextView               perfectText;
    private TextView               brutalText;
    private LinearLayout             editLayout;
    private ConstraintLayout         feelLayout;
    private TextView               feelText;

    /**
     * Counts refreshes that got past the guard in refreshContent; setupListeners resets it to 0 so
     * a recreated view loads once again.
     */
    private int                      loadCount         = 0;
    /**
     * Target decode sizes computed by setupImageSize; they stay 0 until it runs, so it must come
     * before loadResultImage. Example: a 1080-pixel screen gives imageWidth 972.
     */
    private int                      imageWidth  = 0;
    private int                      screenWidth = 0;


    /**
     * Needs getActivity for the screen width, so it bails out when the fragment is not attached
     * and leaves both sizes unchanged.
     */
    private  void setupImageSize() {
        if (!isAdded()) return;
        resultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        imageWidth = (int) (screenWidth * 0.9);
    }

    /**
     * Resets all three icons to their plain form and all three labels to black_87, then highlights
     * only the level that matches feeling; any value other than 1, 2 or 3 hides the whole
     * selector. Example: feeling 2 swaps in the selected middle icon and colors its label via
     * FeelingUtils.
     */
    private void updateDifficulty(int feeling) {
        feelLayout.setVisibility(View.VISIBLE);
        easyIcon.setImageResource(FeelingUtils.getFeelIcon(1));
        perfectIcon.setImageResource(FeelingUtils.getFeelIcon(2));
        brutalIcon.setImageResource(FeelingUtils.getFeelIcon(3));
        int normalColor = getResources().getColor(R.color.black_87);
        easyText.setTextColor(normalColor);
        perfectText.setTextColor(normalColor);
        brutalText.setTextColor(normalColor);
        if (feeling == 1) {
            easyIcon.setImageResource(FeelingUtils.getFeelSelectedIcon(feeling));
            easyText.setTextColor(FeelingUtils.getFeelColor(feeling));
        } else if (feeling == 2) {
            perfectIcon.setImageResource(FeelingUtils.getFeelSelectedIcon(feeling));
            perfectText.setTextColor(FeelingUtils.getFeelColor(feeling));
        } else if (feeling == 3) {
            brutalIcon.setImageResource(FeelingUtils.getFeelSelectedIcon(feeling));
            brutalText.setTextColor(FeelingUtils.getFeelColor(feeling));
        } else {
            feelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the image unless the track exists, is flagged paused, has a non-empty name and the
     * fragment is attached; otherwise it decodes the file named after the track in the export
     * directory.
     */
    private void loadResultImage(ActivityTrack workout) {
        if (workout == null || !workout.paused || TextUtils.isEmpty(workout.name) || !isAdded())  {
            resultImage.setVisibility(View.GONE);
            return;
        }

        // Holds the activity weakly so the background thread does not keep it alive; if the
        // reference is cleared, the image is hidden instead of decoded.
        final WeakReference<Context> activityRef = new WeakReference<>(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached while the thread was starting, and
                // getActivity is needed for the export directory.
                if (!isAdded()) return;
                String basePath = StorageUtils.getExportDir(getActivity(), false);
                File f = new File(basePath, workout.name + StringDecoder.decode("", ""));
                Context context = activityRef.get();

                if (context != null) {
                    final Bitmap loaded = ImageUtils2.loadScaledBitmap(context, screenWidth, imageWidth, Uri.fromFile(f), Bitmap.Config.ARGB_8888);
                    // Checked again after the decode, because decoding can take long enough for
                    // the fragment to be removed.
                    if (!isAdded()) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = loaded;
                            if (bitmap != null) {
                                try {
                                    resultImage.setImageBitmap(bitmap);
                                    // Keeps the bitmap's aspect ratio at full screen width: an
                                    // 800x600 bitmap on a 1080-pixel screen gets a height of 1080
                                    // * 600 / 800 = 810.
                                    resultImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) ((float) screenWidth * ((float) bitmap.getHeight() / (float) bitmap.getWidth()))));
                                    resultImage.setVisibility(View.VISIBLE);
                                } catch (Throwable t) {
                                    t.getStackTrace();
                                }
                            } else {
                                resultImage.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    resultImage.setVisibility(View.GONE);
                }
            }
        }).start();
    }

    private void refreshContent(ActivityTrack track, boolean isShowContent) {
        // Non-forced calls (isShowContent false) only run while nothing has loaded yet; forced
        // calls always pass this gate. A null track, a detached fragment or an unbound image view
        // returns before loadCount grows, so a later call can still retry.
        if (!isShowContent && loadCount > 0) {
            return;
        }
        if (track == null || !isAdded()) return;
        if (resultImage == null) return;
        loadCount += 1;
        //图片内容展示
        loadResultImage(track);
        //描述
        if (TextUtils.isEmpty(track.notes)) {
            feelText.setVisibility(View.GONE);
        } else {
            feelText.setVisibility(View.VISIBLE);
            feelText.setText(track.notes);
        }
        //Difficulty
        updateDifficulty(track.state);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final FragmentActivity activity = getActivity();
        WindowHelper.apply(activity);
        WindowHelper.apply(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view's reference to the bitmap when the fragment is destroyed; the bitmap
        // field itself stays set.
        if (resultImage != null) {
            resultImage.setImageBitmap(null);
        }
    }

    @Override
    public void initViews() {
        // Binds every view used elsewhere; until this runs the fields are null, and setupListeners
        // dereferences editLayout without a check.
        resultImage = (ImageView) findViewByIdSafe(R.id.result_image);
        easyIcon = (ImageView) findViewByIdSafe(R.id.iv_easy);
        perfectIcon = (ImageView) findViewByIdSafe(R.id.iv_perfect);
        brutalIcon = (ImageView) findViewByIdSafe(R.id.iv_brutal);
        easyText = (TextView) findViewByIdSafe(R.id.tv_easy);
        perfectText = (TextView) findViewByIdSafe(R.id.tv_perfect);
        brutalText = (TextView) findViewByIdSafe(R.id.tv_brutal);
        contentLayout = (LinearLayout) findViewByIdSafe(R.id.ll_content);
        ly_card_ad_container = (CardView) findViewByIdSafe(R.id.ly_card_ad_container);
        editLayout = (LinearLayout) findViewByIdSafe(R.id.edit_activity_ll);
        feelLayout = (ConstraintLayout) findViewByIdSafe(R.id.feel_cl);
        feelText = (TextView) findViewByIdSafe(R.id.feel_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detailsimage;
    }

    @Override
    public void setupListeners() {
        // Resetting the counter makes the refresh below count as the first load for this view.
        loadCount = 0;

        editLayout.setOnClickListener(this);
        // Must run before refreshContent so that loadResultImage decodes with real sizes rather
        // than 0.
        setupImageSize();

        if (getActivity() == null) return;
        // Only a DetailsActivity host supplies the track; with any other host the content stays
        // empty until updateData is called.
        if (!(getActivity() instanceof DetailsActivity)) return;
        final ActivityTrack track = ((DetailsActivity) getActivity()).getWorkout();
        refreshContent(track, false);
    }

    /**
     * Entry point for the host to push a track; with isShowContent true it reloads even after an
     * earlier load.
     */
    public void updateData(ActivityTrack track, boolean isShowContent) {
        refreshContent(track, isShowContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each difficulty icon logs an event and re-renders the selector with that level
            // highlighted; the choice is only displayed and is not written to the track here.
            case R.id.iv_easy:
                Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                updateDifficulty(1);
                break;
            case R.id.iv_perfect:
                Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                updateDifficulty(2);
                break;
            case R.id.iv_brutal:
                Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                updateDifficulty(3);
                break;
            case R.id.edit_activity_ll:
                // Delegates editing to the host activity, and only while the fragment is attached.
                if (isAdded()) {
                    ((DetailsActivity) getActivity()).editWorkoutInfo();
                }
                break;
            default:
                break;
        }
    }


}
