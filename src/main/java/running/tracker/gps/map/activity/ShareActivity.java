/*
 * Shows a share card for one recorded workout and lets the user swap its map cover for a photo,
 * then send the card to one of four share targets. The workout path arrives as an intent extra,
 * and the map snapshot arrives through a static field set by start6. A background thread loads the
 * record, route and any stored photo, then refreshStats and setShareMode fill the card on the UI
 * thread. Photo choice runs through ShareCallback or the manual activity-result path, and then
 * through the shareCallback listener. On exit, saveShareImage may write the photo and update the
 * record's flag before the screen finishes.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base2.BaseActivity;
import app.media.UnitConverter;
import app.model.ActivityTrack;
import app.model.MapRegion;
import app.share.ShareText;
import app.util.ImageUtils2;
import app.share2.ImagePicker;
import app.util.CalendarUtil;
import app.util.CameraUriHelper;
import app.util.FormatHelper;
import app.util.ImageUtils;
import app.util.Logger;
import app.util.NewAnalyticsHelper;
import app.util.PolylineRenderer;
import app.util.ScreenUtils;
import app.util.SettingsStore;
import app.util.StorageUtils;
import app.util.TempFileManager;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;
import app.workout.WorkoutRecordDao;

import org.greenrobot.eventbus.EventBus;
import window.WindowHelper;
import window.WindowHelper;
import build.BuildChecker;
import share.ShareCallback;
import app.card.CardViewListener;
import config.SettingsFlags;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

import running.tracker.gps.map.R;
import running.tracker.gps.map.maps.views.ReportUpMapView;

/** Share screen: lets user pick base map / photo, preview card, and share to channels. */
public class ShareActivity extends BaseActivity implements CardViewListener, View.OnClickListener {
    /**
     * Intent-extra and saved-state keys; all of them are assigned in the static block at the end
     * of the class.
     */
    private static final String pathExtraKey;
    private static final String startDirectExtraKey;
    private static final String photoFlagExtraKey;
    private static final String sharedBitmapStateKey;
    private static final String defaultCoverTag;

    /**
     * Created in setupContent and released in onDestroy. It opens the picker, performs the share,
     * and receives forwarded permission and activity results.
     */
    private ShareCallback shareHelper;
    /**
     * Set the first time the picker is opened through shareHelper. onActivityResult uses it to
     * choose between forwarding to the helper and handleActivityPick.
     */
    private boolean shareHelperStarted = false;
    /**
     * Switch state restored from saved state. It is read when setShareMode(2) restores the switch
     * and when mapCoverPending is computed.
     */
    private boolean usePhotoChecked = false;
    /**
     * True when the loaded record already had a photo and the switch was restored on.
     * saveShareImage compares it with the photo present at exit.
     */
    private boolean mapCoverPending = false;
    /**
     * True once a photo came back through the 1001 result. It decides whether that bitmap is
     * rewritten on exit and stashed in a temp file when state is saved.
     */
    private boolean photoFromPicker = false;

    // extras start 
    private String sharePath;
    private boolean directLaunch = false;
    /**
     * Read from the intent; when set, shareTo sends the additional share-status analytics events.
     */
    private boolean photoExtraFlag = false;
    // extras end 

    // ui start 
    private TextView shareTimeView;
    private TextView totalTimeView;
    private TextView distanceUnitView;
    private TextView distanceLabelView;
    private TextView paceView;
    private TextView distanceView;
    CardView shareCard;
    ImageView facebookButton;
    ImageView twitterButton;
    ImageView instagramButton;
    ImageView moreButton;
    DisplayMetrics displayMetrics;
    /**
     * Formatted card texts, built by refreshStats and applied by setShareMode.
     */
    String totalTimeText;
    String distanceUnit;
    String distanceText;
    String paceText;
    private ImageView coverImageView;
    private ImageView topBackgroundView;
    private SwitchCompat usePhotoSwitch;
    private ImageView photoSelectView;
    private ImageView mapImageView;
    private ReportUpMapView smallMapView;
    private View mapCoverView;
    private View photoCoverView;
    private ImageView backButton;
    // ui end 

    private ActivityTrack shareData;
    /**
     * Current user photo; null means the card shows the map or a default cover. It is filled by
     * the background load, by the 1001 result or by the saved temp file, and cleared by onClosed.
     */
    private Bitmap photoBitmap;
    /**
     * Last photo Uri. It is persisted in saved state so that loadShareData can decode it again at
     * map size.
     */
    private Uri photoUri;
    /**
     * Static so that start6 can hand over the map snapshot before the instance exists. exitScreen
     * and onDestroy clear it, and onSaveInstanceState writes it to a temp file.
     */
    private static Bitmap onViewReady;
    /**
     * Route path scaled into the big share-map square. It is drawn on the small map only in photo
     * mode.
     */
    private MapRegion mapRouteInfo;

    /**
     * Whether a photo existed when loading finished. If the photo is gone at exit, saveShareImage
     * updates the record flag.
     */
    private boolean bitmapPending = false;
    /**
     * The first switch change after start flips this to false without sending analytics; later
     * changes send the event.
     */
    private boolean autoSwitchEnabled = true;
    /**
     * Set when the user removed the photo. It survives recreation and overrides any photo restored
     * or reloaded afterwards.
     */
    private boolean coverCleared = false;
    public static final String photoUriStateKey;
    public static final String switchStateKey;
    public static final String coverClearedStateKey;
    public static final String photoSetStateKey;

    /**
     * Each share button maps to a platform index from 0 to 3, passed to shareTo. Back goes through
     * closeActivity so that a pending save still runs.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                closeActivity();
                break;
            case R.id.photo_select_iv:
                NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                openPhotoPicker();
                break;
            case R.id.iv_fb:
                shareTo(0, StringDecoder.decode("", ""));
                break;
            case R.id.iv_ins:
                shareTo(1, StringDecoder.decode("", ""));
                break;
            case R.id.iv_twitter:
                shareTo(2, StringDecoder.decode("", ""));
                break;
            case R.id.iv_more:
                shareTo(3, StringDecoder.decode("", ""));
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setup(this);
        WindowHelper.setup(this);
        // Prepares the camera capture Uri that handleActivityPick reads back for request 2002,
        // then resets the helper's camera state.
        CameraUriHelper.prepareCameraCaptureUri(this, StringDecoder.decode("", ""));
        CameraUriHelper.clearCameraState();
        // Rebuilds photo, switch and map-cover state after recreation from what
        // onSaveInstanceState stored.
        if (savedInstanceState != null) {
            usePhotoChecked = savedInstanceState.getBoolean(switchStateKey);
            String uriString = savedInstanceState.getString(photoUriStateKey);
            if (!TextUtils.isEmpty(uriString)) {
                try {
                    photoUri = Uri.parse(uriString);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (getIntent() != null) {
                // sharePath is needed here because the temp file names are keyed by it, and
                // loadShareData has not run yet.
                sharePath = getIntent().getStringExtra(pathExtraKey);
            }
            photoFromPicker = savedInstanceState.getBoolean(photoSetStateKey);
            if (photoFromPicker) {
                // Reloads the picker photo from its temp file, then deletes the file so it is
                // consumed only once.
                photoBitmap = TempFileManager.INSTANCE.loadShareBitmapWithSuffix(
                        this, sharePath, 0, 0, StringDecoder.decode("", ""));
                TempFileManager.INSTANCE.deleteUuidTempFile(
                        this, sharePath, StringDecoder.decode("", ""));
                // This returns early inside updateShareView while shareData is still null.
                updateShareView(false, true);
            }
            if (savedInstanceState.getBoolean(sharedBitmapStateKey)) {
                // Restores the static map snapshot from its temp file, then deletes that file.
                onViewReady = TempFileManager.INSTANCE.loadShareBitmapWithSuffix(
                        this, sharePath, 0, 0, StringDecoder.decode("", ""));
                TempFileManager.INSTANCE.deleteUuidTempFile(
                        this, sharePath, StringDecoder.decode("", ""));
            }
            coverCleared = savedInstanceState.getBoolean(coverClearedStateKey);
            // A removed photo takes precedence over one just restored from the temp file.
            if (coverCleared) {
                photoBitmap = null;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_share;
    }

    @Override
    public void initData() {
        // Finds the activity-level views; the card's own child views are bound separately in
        // bindView.
        shareCard = findViewById(R.id.cs_share_image);
        facebookButton = findViewById(R.id.iv_fb);
        twitterButton = findViewById(R.id.iv_twitter);
        instagramButton = findViewById(R.id.iv_ins);
        moreButton = findViewById(R.id.iv_more);
        backButton = findViewById(R.id.back_iv);
        usePhotoSwitch = findViewById(R.id.use_photo_switch);
        photoSelectView = findViewById(R.id.photo_select_iv);
        topBackgroundView = findViewById(R.id.iv_bg_top);
    }

    @Override
    public void setupContent() {
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Reset here and recomputed only after the background load completes.
        mapCoverPending = false;
        // first load data
        if (!loadShareData()) {
            closeActivity();
            return;
        }

        displayMetrics = getResources().getDisplayMetrics();
        // The helper gets this activity, the card view to render and this activity as the
        // CardViewListener.
        shareHelper = new ShareCallback(this, shareCard, this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        photoSelectView.setOnClickListener(this);
        usePhotoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips analytics for the first change, which can be the programmatic setChecked
                // in updateShareView.
                if (autoSwitchEnabled) {
                    autoSwitchEnabled = false;
                } else {
                    NewAnalyticsHelper.sendEvent(
                            ShareActivity.this,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                    );
                }
                if (isChecked) {
                    // Checking the switch with no photo opens the picker instead. The switch is
                    // corrected later by dismiss or onActivityResult if no photo arrives.
                    if (shareData == null || photoBitmap == null) {
                        openPhotoPicker();
                    } else {
                        updateShareView(false, true);
                    }
                } else {
                    updateShareView(false, false);
                }
            }
        });

        TextView unitView = findViewById(R.id.tv_distance_value_unit);
        // Widens the distance label's end margin once the unit text is laid out. The listener is
        // removed after one adjustment, so the margin does not grow on every frame.
        unitView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (unitView.getVisibility() != View.VISIBLE) {
                    // The unit is hidden for incomplete records, so nothing needs adjusting.
                    // Returning false also cancels this drawing pass.
                    unitView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
                boolean hasText = !unitView.getText().toString().isEmpty();
                // Waits until the label has been measured and the unit has text. Until then it
                // returns true, so drawing proceeds and the check repeats next frame.
                if (unitView.getVisibility() == View.VISIBLE && distanceLabelView.getWidth() != 0 && hasText) {
                    int gap = getTextEndGap(unitView);
                    // A negative gap skips the change. For example, a unit right edge of 300
                    // against a parent right edge of 320 gives -20, and the margin stays as it
                    // was.
                    if (gap >= 0) {
                        ConstraintLayout.LayoutParams params =
                                (ConstraintLayout.LayoutParams) distanceLabelView.getLayoutParams();
                        int endMargin = params.getMarginEnd()
                                + (int) getResources().getDimension(R.dimen.dp_10)
                                + gap;
                        params.setMarginEnd(endMargin);
                        distanceLabelView.setLayoutParams(params);
                    }
                    unitView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public View bindView(View view) {
        View cardView = view.findViewById(R.id.cs_share_image);
        totalTimeView = cardView.findViewById(R.id.tv_total_time_value);
        paceView = cardView.findViewById(R.id.tv_pace_value);
        distanceView = cardView.findViewById(R.id.tv_distance_value);
        distanceUnitView = cardView.findViewById(R.id.tv_distance_value_unit);
        distanceLabelView = cardView.findViewById(R.id.tv_distance);
        coverImageView = cardView.findViewById(R.id.cover_iv);
        mapCoverView = cardView.findViewById(R.id.v_map_cover);
        photoCoverView = cardView.findViewById(R.id.v_cover_for_photo);
        mapImageView = cardView.findViewById(R.id.mapView);
        smallMapView = cardView.findViewById(R.id.mapViewSmall);
        shareTimeView = cardView.findViewById(R.id.tv_share_time);
        return cardView;
    }

    @Override
    public void setShareMode(int data) {
        if (totalTimeView == null || paceView == null || distanceView == null || shareData == null) {
            return;
        }
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Incomplete records show the ascent truncated to an int in place of distance, and the
        // unit view is hidden.
        if (shareData.isIncomplete()) {
            distanceView.setText(String.valueOf((int) shareData.ascent));
            distanceUnitView.setVisibility(View.GONE);
            distanceLabelView.setText(getString(2131820679));
            NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            distanceView.setText(distanceText);
            distanceUnitView.setVisibility(View.VISIBLE);
            distanceLabelView.setText(getString(2131820800));
        }
        if (shareTimeView != null) {
            // startTime is in epoch milliseconds and is formatted with the locale's full date
            // format.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(shareData.startTime));
            shareTimeView.setText(CalendarUtil.getFullDateFormat(this).format(calendar.getTime()));
        }
        totalTimeView.setText(totalTimeText);
        paceView.setText(paceText);
        distanceUnitView.setText(distanceUnit);

        // The small route overlay is drawn as a thin line with no start or end markers.
        smallMapView.setPathColor(StringDecoder.decode("", ""));
        smallMapView.setStrokeWidthDp(this, 2);
        smallMapView.setStartPointBitmap(null);
        smallMapView.setEndPointBitmap(null);
        // For example, data 2 gives updateShareView(true, false); data 0 with the switch on gives
        // (false, true).
        updateShareView(data == 2, data != 2 && usePhotoSwitch.isChecked());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_share_rect_facebook;
    }

    /** Open photo picker via ShareCallback. */
    private void openPhotoPicker() {
        if (shareHelper == null) {
            return;
        }
        shareHelperStarted = true;
        int mapSize = getMapSize();
        shareHelper.showPicker(mapSize, photoBitmap != null, true, shareCallback);
    }

    /** Decode background bitmap, then call callback with the result. */
    private void decodeBitmapAsync(Context context,
            final ImagePicker.PickerCallback callback,
            int width,
            int height,
            final Uri photoUri,
            final int source) {
        WeakReference weakContext = new WeakReference<>(context);
        WeakReference weakCallback = new WeakReference<>(callback);
        new Thread(new BitmapLoadTask(
                this,
                weakContext,
                weakCallback,
                width,
                height,
                photoUri,
                source
        )).start();
    }

    /** Handle activity result for manual picker path. */
    private void handleActivityPick(int request, int result, Intent data) {
        // Used only when shareHelper has not been started. Request 2002 reads the prepared camera
        // Uri with source 0; request 2001 reads the intent's data Uri with source 1.
        if (request != 2002 && request != 2001) {
            return;
        }
        // Any result other than -1 is ignored.
        if (result == -1) {
            int mapSize = getMapSize();
            Uri imageUri;
            int source;
            if (request == 2002) {
                imageUri = CameraUriHelper.getCameraCaptureUri(
                        this, StringDecoder.decode("", ""));
                source = 0;
            } else {
                if (data == null) {
                    // A missing data intent leaves photoUri unchanged.
                    return;
                }
                imageUri = data.getData();
                source = 1;
            }
            if (imageUri != null) {
                photoUri = imageUri;
                // The square decode size comes from getMapSize. The callback uses only the Uri,
                // which it opens in the editor.
                decodeBitmapAsync(this, shareCallback, mapSize, mapSize, imageUri, source);
            }
        }
    }

    /** Close the screen, saving a pending photo change first. */
    private void closeActivity() {
        exitScreen(false, true);
    }

    /** Unified screen exit: on closed, optionally save pending image first. */
    private void exitScreen(boolean saved, boolean shouldSave) {
        if (shouldSave && saveShareImage()) {
            return;
        }
        // Drops the static snapshot so it is not held after this screen ends.
        onViewReady = null;
        if (saved) {
            setResult(99);
        }
        finish();
        ViewUtils.overrideTransition(this,
                true,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /** Update card view for current photo/map state. */
    private void updateShareView(boolean fromSwitch, boolean isUserChecked) {
        if (shareData == null) {
            return;
        }
        boolean showPhoto;
        if (fromSwitch) {
            // The restored usePhotoChecked decides the state and is pushed into the switch. The
            // switch listener then runs again for an actual change.
            showPhoto = photoBitmap != null && usePhotoChecked;
            usePhotoSwitch.setChecked(showPhoto);
        } else {
            showPhoto = photoBitmap != null && isUserChecked;
        }
        if (showPhoto) {
            mapImageView.setVisibility(View.GONE);
            // The route overlay appears only when mapRouteInfo was built; otherwise the small map
            // stays hidden.
            if (mapRouteInfo != null) {
                smallMapView.setVisibility(View.VISIBLE);
                smallMapView.setRoute(
                        mapRouteInfo.path,
                        mapRouteInfo.start,
                        mapRouteInfo.end,
                        0.0f,
                        mapRouteInfo.offsetX,
                        mapRouteInfo.offsetY);
            } else {
                smallMapView.setVisibility(View.GONE);
            }
            photoSelectView.setVisibility(View.VISIBLE);
            coverImageView.setVisibility(View.VISIBLE);
            coverImageView.setImageBitmap(photoBitmap);
            mapCoverView.setVisibility(View.GONE);
            photoCoverView.setVisibility(View.VISIBLE);
            // Clearing the tag lets the next switch back to a default cover send its analytics
            // event again.
            coverImageView.setTag(null);
            return;
        }
        smallMapView.setVisibility(View.GONE);
        photoSelectView.setVisibility(View.INVISIBLE);
        mapCoverView.setVisibility(View.VISIBLE);
        photoCoverView.setVisibility(View.GONE);
        // In map mode, incomplete records always get the treadmill illustration, whatever snapshot
        // exists.
        if (shareData.isIncomplete()) {
            setDefaultCover();
            coverImageView.setTag(defaultCoverTag);
            // A gender value of 1 selects ic_share_default_treadmill; any other value selects the
            // female variant.
            int iconId = NumberFormatter.getGender(this) == 1
                    ? R.drawable.ic_share_default_treadmill
                    : R.drawable.ic_share_default_treadmill_female;
            coverImageView.setImageResource(iconId);
            mapImageView.setVisibility(View.GONE);
            coverImageView.setVisibility(View.VISIBLE);
        } else if (onViewReady == null
                || (!BuildChecker.isDebugBuild() && SettingsFlags.disableBitmapCover)) {
            setDefaultCover();
            coverImageView.setTag(defaultCoverTag);
            coverImageView.setImageResource(R.drawable.ic_share_default_map);
            mapImageView.setVisibility(View.GONE);
            coverImageView.setVisibility(View.VISIBLE);
        } else {
            mapImageView.setImageBitmap(onViewReady);
            mapImageView.setVisibility(View.VISIBLE);
            coverImageView.setVisibility(View.GONE);
            coverImageView.setTag(null);
        }
    }

    /**
     * The map size is 90% of the screen width, truncated; a 1000 px wide screen gives 900.
     */
    private int getMapSize() {
        return (int) (ScreenUtils.getScreenWidth(this) * 0.9);
    }

    /**
     * Sends analytics only on entering the default cover. It runs before the tag is set, so
     * repeated refreshes that stay on the default cover send nothing.
     */
    private void setDefaultCover() {
        if (coverImageView.getTag() == null || !coverImageView.getTag().equals(defaultCoverTag)) {
            NewAnalyticsHelper.sendEvent(
                    this,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The 1001 result carries a Uri extra. It is decoded at the cover view's size, marked as a
        // picker photo, and un-clears the cover; dismiss then syncs the switch and card. It
        // returns whatever the result.
        if (requestCode == 1001) {
            if (resultCode == -1 && data != null) {
                Uri uri = data.getParcelableExtra(StringDecoder.decode("", ""));
                if (uri != null) {
                    Bitmap bitmap = ImageUtils.getBitmapFromUri(this, uri,
                            coverImageView.getWidth(),
                            coverImageView.getHeight());
                    if (bitmap != null) {
                        photoFromPicker = true;
                        photoBitmap = bitmap;
                        photoUri = uri;
                        coverCleared = false;
                        shareCallback.dismiss();
                    }
                }
            }
            return;
        }
        // Before the helper is opened, results go to the manual camera and gallery path.
        if (shareHelper == null || !shareHelperStarted) {
            handleActivityPick(requestCode, resultCode, data);
            return;
        }
        // A result code of 0 with no data means the picker was backed out of. The switch is
        // unchecked unless a photo already exists.
        if (resultCode == 0 && data == null) {
            if (photoBitmap == null) {
                usePhotoSwitch.setChecked(false);
            }
        } else {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    // share start -----
    private void shareTo(int platform, String action) {
        if (shareData == null) {
            return;
        }
        long installTime = SettingsStore.getLong(this,
                StringDecoder.decode("", ""),
                0L);
        // Written only while the stored value is still 0, so the first share time is never
        // overwritten.
        if (installTime == 0L) {
            SettingsStore.putLong(this,
                    StringDecoder.decode("", ""),
                    System.currentTimeMillis());
        }
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Logger.log(this, StringDecoder.decode("", ""), buildShareSummary());
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
        NewAnalyticsHelper.sendEventWithUserStatus(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (shareData.finished) {
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendEventWithUserStatus(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (photoExtraFlag) {
                NewAnalyticsHelper.sendCoreEventWithShareStatus(this, StringDecoder.decode("", ""));
                NewAnalyticsHelper.sendShareStatusEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } else {
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendEventWithUserStatus(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (photoExtraFlag) {
                NewAnalyticsHelper.sendCoreEventWithShareStatus(this, StringDecoder.decode("", ""));
                NewAnalyticsHelper.sendShareStatusEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
        if (shareHelper != null) {
            shareHelper.share(platform, getShareChannelName(), action);
        }
    }

    private String getShareChannelName() {
        return getString(2131821668);
    }

    /**
     * Finished records build a message from their indices; unfinished ones use formatCode(-1, 0).
     * With no data, it returns an empty string.
     */
    private String buildShareSummary() {
        if (shareData == null) {
            return "";
        }
        if (shareData.finished) {
            return ShareText.buildMessage(
                    shareData.startIndex,
                    shareData.lapIndex,
                    shareData.sampleIndex);
        }
        return ShareText.formatCode(-1, 0);
    }

    // share end -----
    private boolean loadShareData() {
        // Returns true as soon as the thread starts, before the record exists. Every UI update
        // therefore checks shareData for null.
        sharePath = getIntent().getStringExtra(pathExtraKey);
        directLaunch = getIntent().getBooleanExtra(startDirectExtraKey, false);
        photoExtraFlag = getIntent().getBooleanExtra(photoFlagExtraKey, false);
        if (TextUtils.isEmpty(sharePath)) {
            return false;
        }
        new Thread() {
            public void run() {
                super.run();
                // shareData and photoBitmap are written on this thread and read on the UI thread
                // once the runnable posted below runs.
                shareData = WorkoutRecordDao.queryWorkout(ShareActivity.this, sharePath);
                if (shareData == null) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            closeActivity();
                        }
                    });
                    return;
                }
                // The route is fitted into a square of share_map_big_size. An exception leaves
                // mapRouteInfo null, so the small map stays hidden.
                int mapRenderSize = (int) getResources().getDimension(R.dimen.share_map_big_size);
                if (shareData != null
                        && shareData.settings != null
                        && shareData.settings.getPoints() != null
                        && shareData.bounds != null) {
                    try {
                        mapRouteInfo = PolylineRenderer.createPath(
                                shareData.settings.getPoints(),
                                mapRenderSize,
                                mapRenderSize,
                                shareData.bounds);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                int mapSize = getMapSize();
                // A photo already restored from the temp file is kept. Otherwise the restored Uri
                // is decoded, or, for paused records, the exported file named from sharePath;
                // saveShareImage writes that same file.
                if (photoBitmap == null) {
                    if (photoUri != null) {
                        photoBitmap = ImageUtils2.loadScaledBitmap(
                                ShareActivity.this,
                                mapSize,
                                mapSize,
                                photoUri,
                                Bitmap.Config.ARGB_8888);
                    } else if (shareData != null && shareData.paused) {
                        String exportDir = StorageUtils.getExportDir(ShareActivity.this, false);
                        File file = new File(exportDir,
                                sharePath + StringDecoder.decode("", ""));
                        photoBitmap = ImageUtils2.loadScaledBitmap(
                                ShareActivity.this,
                                mapSize,
                                mapSize,
                                Uri.fromFile(file),
                                Bitmap.Config.ARGB_8888);
                    }
                }
                // Removal by the user overrides whatever was loaded above.
                if (coverCleared) {
                    photoBitmap = null;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (shareData == null) {
                            closeActivity();
                        } else {
                            // These snapshots are what saveShareImage compares against at exit.
                            bitmapPending = photoBitmap != null;
                            mapCoverPending = photoBitmap != null && usePhotoChecked;
                            refreshStats();
                            // Passing 2 restores the switch from usePhotoChecked rather than
                            // reading its current state.
                            setShareMode(2);
                        }
                    }
                });
            }
        }.start();
        return true;
    }

    /**
     * Builds the distance, pace and time texts for the card in the user's unit system; unit type 0
     * selects kilometres.
     */
    private void refreshStats() {
        if (shareData == null) {
            return;
        }
        int unitType = NumberFormatter.getUnitType(this);
        boolean isKm = unitType == 0;
        distanceUnit = isKm ? getString(2131821859) : getString(2131821862);
        // maxSpeed is divided by 1000 and converted to miles for non-zero unit types; for example,
        // 5000 gives 5.0 km.
        float paceKm = shareData.maxSpeed / 1000.0f;
        float distanceValue = isKm ? paceKm : UnitConverter.kmToMiles(paceKm);
        distanceText = NumberFormatter.formatDistance(distanceValue);
        // A moving time of 1,500,000 ms becomes 1500 s. 5000 / 1500 gives about 3.33, which
        // getCappedPace limits per unit and the int cast then truncates to 3.
        long movingTime = shareData.elapsedTime > 0L ? shareData.movingTime / 1000L : 0L;
        float pace = shareData.elapsedTime > 0L ? shareData.maxSpeed / movingTime : 0.0f;
        pace = NumberFormatter.getCappedPace(pace, unitType);
        int minutes = (int) pace;
        paceText = FormatHelper.formatMinutes(minutes);
        totalTimeText = NumberFormatter.formatHoursMinutesSeconds(shareData.elapsedTime);
    }

    /**
     * Returns the view's right edge minus its parent's right edge, each taken from getRight.
     */
    public static int getTextEndGap(TextView textView) {
        ViewGroup parent = (ViewGroup) textView.getParent();
        return textView.getRight() - parent.getRight();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is routed through closeActivity and consumed, so a pending save runs before
        // finishing. Other keys get the default handling.
        if (keyCode == 4) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Saves the photo choice when the screen closes; returns true if the save runs before closing. */
    private boolean saveShareImage() {
        if (TextUtils.isEmpty(sharePath)) {
            return false;
        }
        boolean pending = photoBitmap != null;
        boolean shouldSave = false;
        boolean saveBitmap = false;
        // A photo is present but was not shown when loaded, so the bitmap is written.
        if (!mapCoverPending && photoBitmap != null) {
            shouldSave = true;
            saveBitmap = true;
        }
        // The photo was shown when loaded but is now removed, so only the flag is updated.
        if (mapCoverPending && photoBitmap == null) {
            shouldSave = true;
        }
        // The loaded photo was replaced through the editor, so the new bitmap is written.
        if (mapCoverPending && photoBitmap != null && photoFromPicker) {
            shouldSave = true;
            saveBitmap = true;
        }
        // A photo existed at load and is gone now, so only the flag is updated.
        if (bitmapPending && photoBitmap == null) {
            shouldSave = true;
        }
        if (!shouldSave) {
            // No change means exitScreen finishes at once without a result.
            return false;
        }
        final boolean writeBitmap = saveBitmap;
        new Thread(new Runnable() {
            public void run() {
                // The success flag starts as whether a photo exists; when a write is needed, it
                // becomes the write's result instead.
                boolean success = pending;
                if (writeBitmap) {
                    String exportDir = StorageUtils.getExportDir(ShareActivity.this, false);
                    File file = new File(exportDir,
                            sharePath + StringDecoder.decode("", ""));
                    success = ImageUtils2.saveBitmapAsJpeg(photoBitmap, file);
                }
                // A refresh event is posted only after a successful update, and the same value
                // becomes the exit result.
                boolean updated = WorkoutRecordDao.updateFlag(ShareActivity.this, sharePath, success);
                if (updated) {
                    EventBus.getDefault().post(new DetailsActivity.RefreshEvent());
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // shouldSave is false so that exitScreen does not start another save.
                        exitScreen(updated, false);
                    }
                });
            }
        }).start();
        return true;
    }

    /** callback for photo flow */
    private final ImagePicker.PickerCallback shareCallback = new ImagePicker.PickerCallback() {
        public void onOpened() {
            Logger.log(ShareActivity.this,
                    StringDecoder.decode("", ""),
                    ShareActivity.this.buildShareSummary()
                            + StringDecoder.decode("", ""));
        }

        // Only the Uri is used: it opens EditPhotoActivity, and the decoded bitmap is dropped.
        public void onImageReady(Uri uri, Bitmap bitmap, int source) {
            if (uri == null) {
                return;
            }
            EditPhotoActivity.LAUNCHER.launch(uri, ShareActivity.this);
        }

        public void onClosed() {
            Logger.log(ShareActivity.this,
                    StringDecoder.decode("", ""),
                    ShareActivity.this.buildShareSummary()
                            + StringDecoder.decode("", ""));
            // Removing the photo marks coverCleared so that saved state and reloads keep it
            // removed.
            photoBitmap = null;
            coverCleared = true;
            dismiss();
        }

        public void dismiss() {
            // The switch is checked only when a photo exists, so its listener never reopens the
            // picker from here.
            usePhotoSwitch.setChecked(photoBitmap != null);
            updateShareView(false, photoBitmap != null);
        }
    };

    /**
     * Permission results are forwarded so the helper can continue its camera or gallery flow.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (shareHelper != null) {
            shareHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores what onCreate restores. Bitmaps go to temp files keyed by sharePath, which onCreate
     * reads once and deletes.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoUri != null) {
            outState.putString(photoUriStateKey, photoUri.toString());
        }
        // Only a photo from the 1001 result is stashed in a temp file.
        if (photoFromPicker && photoBitmap != null) {
            outState.putBoolean(photoSetStateKey, true);
            TempFileManager.INSTANCE.saveShareBitmapWithSuffix(
                    this, sharePath, photoBitmap, StringDecoder.decode("", ""));
        }
        if (onViewReady != null) {
            outState.putBoolean(sharedBitmapStateKey, true);
            TempFileManager.INSTANCE.saveShareBitmapWithSuffix(
                    this, sharePath, onViewReady, StringDecoder.decode("", ""));
        }
        outState.putBoolean(switchStateKey, usePhotoSwitch.isChecked());
        // The cleared flag is written only when it is set; otherwise onCreate reads the missing
        // key as false.
        if (coverCleared) {
            outState.putBoolean(coverClearedStateKey, true);
        }
    }

    /**
     * Releases the helper and clears the static snapshot so it does not outlive this screen.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.release();
        }
        onViewReady = null;
    }

    /**
     * Hands the map snapshot over through the static field instead of the intent. A direct launch
     * uses startActivity; otherwise request 99 pairs with setResult(99) in exitScreen. The openAd
     * value becomes photoExtraFlag.
     */
    public static void start6(Activity activity,
            boolean directLaunch,
            String sharePath,
            Bitmap windowBitmap,
            boolean openAd) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(pathExtraKey, sharePath);
        intent.putExtra(startDirectExtraKey, directLaunch);
        intent.putExtra(photoFlagExtraKey, openAd);
        onViewReady = windowBitmap;
        if (directLaunch) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, 99);
        }
        ViewUtils.overrideTransition(activity,
                false,
                R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    static {
        // Assigned once at class load, so start6, onCreate and onSaveInstanceState all use the
        // same keys.
        pathExtraKey = StringDecoder.decode("", "");
        startDirectExtraKey = StringDecoder.decode("", "");
        photoFlagExtraKey = StringDecoder.decode("", "");
        photoUriStateKey = StringDecoder.decode("", "");
        switchStateKey = StringDecoder.decode("", "");
        coverClearedStateKey = StringDecoder.decode("", "");
        photoSetStateKey = StringDecoder.decode("", "");
        sharedBitmapStateKey = StringDecoder.decode("", "");
        defaultCoverTag = StringDecoder.decode("", "");
    }
}
