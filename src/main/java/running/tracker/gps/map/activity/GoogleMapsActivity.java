/*
 * Shows a recorded route full screen on a map view that opens with a shared-element transition.
 * startWithTransition packs the polyline, bounds, heading and subtitle into the intent, and
 * setupContent reads them back, closing the screen at once if the route or the bounds are missing.
 * After the map view is laid out, a posted task sizes its camera padding and draws the polyline.
 * The buttons close the screen, switch between two map types, refresh the camera, or open a track
 * animation screen when AbiChecker allows it. Lifecycle callbacks are passed on to the map view
 * while it exists.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.model.PolylineOptions;

import app.base2.BaseActivity;

import app.util.AbiChecker;
import app.util.AnalyticsHelper;
import app.util.DebouncedClickListener;
import app.util.LogUtils;
import app.util.Logger;

import app.util2.StringDecoder;

import com.google.android.gms.maps.model.LatLngBounds;

import window.WindowHelper;
import window.WindowHelper;

import running.tracker.gps.map.R;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;

public class GoogleMapsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by the writer and the reader of the subtitle extra so both use one key. Every other
     * key is decoded inline on both sides, and each pair must decode to the same value or that
     * extra comes back null.
     */
    private static final String subtitleKey = StringDecoder.decode("", "");
    private LocationTrackerLineView mapView;
    private CardView locateCard;
    private CardView mapTypeCard;
    private CardView animateCard;
    private View headView;
    private ImageView closeIv;
    private ImageView changeIv;
    private String heading;
    private String subtitle;
    /**
     * Both stay null until setupContent reads the extras, and a null in either closes the screen.
     */
    private LatLngBounds bounds = null;
    private PolylineOptions routeData = null;
    /**
     * Toggles between 1 and 2 in onClick and is passed straight to mapView.setMapType. With 1 the
     * card is white and the icon tinted blue; with 2 the colours are swapped.
     */
    private int mapType = 1;

    /**
     * view is the shared element for the scene transition. If starting fails, the exception is
     * only logged, so the caller carries on and no map screen opens.
     */
    public static void startWithTransition(Activity activity, PolylineOptions routeData, LatLngBounds latLngBounds, View view, String heading, String subtitle) {
        Intent intent = new Intent(activity, GoogleMapsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(StringDecoder.decode("", ""), routeData);
        bundle.putParcelable(StringDecoder.decode("", ""), latLngBounds);
        bundle.putString(StringDecoder.decode("", ""), heading);
        bundle.putString(subtitleKey, subtitle);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, view, StringDecoder.decode("", "")).toBundle());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Used for the close icon, the back key and missing extras, so each exit reverses the
     * shared-element transition instead of cutting it off.
     */
    private void finishWithTransition() {
        finishAfterTransition();
    }

    @Override
    public void setupContent() {
        // With no extras, getExtras returns null and the next line throws. The catch leaves bounds
        // and routeData null, so the check below closes the screen.
        try {
            Bundle bundle = getIntent().getExtras();
            bounds = bundle.getParcelable(StringDecoder.decode("", ""));
            routeData = bundle.getParcelable(StringDecoder.decode("", ""));
            heading = bundle.getString(StringDecoder.decode("", ""));
            subtitle = bundle.getString(subtitleKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning here means no listeners and no map drawing are set up for a screen that is
        // already closing.
        if (bounds == null || routeData == null) {
            finishWithTransition();
            return;
        }
        // Relies on initData having assigned these views beforehand.
        mapTypeCard.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        locateCard.setOnClickListener(this);
        // When the check fails, the animation card is set to GONE, so it is neither shown nor
        // clickable and takes no space.
        if (AbiChecker.isAbiSupported()) {
            animateCard.setVisibility(View.VISIBLE);
            animateCard.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    TrackAnimationRecordActivity.start(GoogleMapsActivity.this, heading, false, subtitle);
                    AnalyticsHelper.sendSelectContentEvent(GoogleMapsActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    Logger.log(GoogleMapsActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + subtitle);
                }
            });

            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + subtitle);
        } else {
            animateCard.setVisibility(View.GONE);
        }
        mapView.setIsOnTouch(true);
        mapView.enableForceVisible();
        // Deferred with post so that the map view's width and height are read after layout rather
        // than as zero.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                // onDestroy sets mapView to null, so the task can run after the screen is gone and
                // must skip the work.
                if (mapView != null && routeData != null) {
                    int w = mapView.getWidth();
                    int h = mapView.getHeight();
                    mapView.setOnlySize(w, h, 0);
                    int min = Math.min(w, h);
                    // The padding is 16% of the shorter side, truncated by the cast. With a 1080 x
                    // 1920 view, min is 1080 and 1080 * 0.16 = 172.8 becomes 172.
                    mapView.setBoundsSize(w, h, (int) (min * 0.16));
                    mapView.updateCamera();
                    mapView.setPolyline(routeData, bounds);
                }
            }
        });
    }

    @Override
    public boolean isNavBarTransparent() {
        return true;
    }

    /**
     * getIdentifier returns 0 when the resource is not found, and the height then stays 0. In the
     * layout params, -1 is MATCH_PARENT and a topToTop of 0 is
     * ConstraintLayout.LayoutParams.PARENT_ID, so the view spans the full width and is pinned to
     * the parent's top.
     */
    @Override
    public void onAfterCreate() {
        // The head view takes the height of the status bar.
        int stateBarHeightId = this.getResources().getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        int statusBarHeight = 0;
        if (stateBarHeightId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(stateBarHeightId);
        }
        ConstraintLayout.LayoutParams constraintLayout = new ConstraintLayout.LayoutParams(-1, statusBarHeight);
        constraintLayout.topToTop = 0;
        headView.setLayoutParams(constraintLayout);
    }

    @Override
    public void onClick(View v) {
        // The animation card has its own debounced listener, so it never reaches this switch. Any
        // other id falls through and nothing happens.
        switch (v.getId()) {
            case R.id.close_iv:
                finishWithTransition();
                break;
            case R.id.cv_map_change:
                int colorNor = getResources().getColor(R.color.blue_00);
                int colorWihte = getResources().getColor(R.color.white);
                // Going from 1 to 2 turns the card blue and tints the satellite icon white; the
                // else branch restores a blue icon on a white card.
                if (mapType == 1) {
                    mapType = 2;
                    mapTypeCard.setCardBackgroundColor(colorNor);
                    Drawable mChange = getResources().getDrawable(R.drawable.ic_satellite);
                    mChange.setColorFilter(colorWihte, PorterDuff.Mode.SRC_ATOP);
                    changeIv.setImageDrawable(mChange);
                } else {
                    mapType = 1;
                    Drawable mChange = getResources().getDrawable(R.drawable.ic_satellite);
                    mChange.setColorFilter(colorNor, PorterDuff.Mode.SRC_ATOP);
                    changeIv.setImageDrawable(mChange);
                    mapTypeCard.setCardBackgroundColor(colorWihte);
                }
                // This null check guards against a click arriving after onDestroy has cleared
                // mapView.
                if (mapView != null) {
                    mapView.setMapType(mapType);
                }
                break;
            case R.id.cv_map_locate:
                if (mapView != null) {
                    mapView.refreshCamera();
                }
                break;
        }
    }

    /**
     * The map view is created only if it is already bound at this point, and any exception is
     * swallowed so the activity keeps starting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WindowHelper.apply(this);
            WindowHelper.apply(this);
            if (mapView != null) {
                mapView.onCreate(savedInstanceState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field after destroying the map makes every later forwarder, click and posted
     * task skip the map.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mapView != null) {
                mapView.onDestroy();
                mapView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true consumes the back key, so the default finish does not run and the reverse
     * transition plays instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Like the other lifecycle forwarders, this passes the call to the map view only while it
     * exists and swallows its exceptions so a map error does not take down the activity.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (mapView != null) {
                mapView.onLowMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mapView != null) {
                mapView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mapView != null) {
                mapView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The map view writes its state into the same outState bundle after the activity has written
     * its own.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (mapView != null) {
                mapView.onSaveInstanceState(outState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (mapView != null) {
                mapView.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mapView != null) {
                mapView.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds every view that setupContent, onClick and the lifecycle forwarders use. If the layout
     * lacks one of these ids, findViewById returns null.
     */
    @Override
    public void initData() {
        mapView = findViewById(R.id.locationtv);
        locateCard = findViewById(R.id.cv_map_locate);
        headView = findViewById(R.id.head_view);
        mapTypeCard = findViewById(R.id.cv_map_change);
        animateCard = findViewById(R.id.cv_animate);
        closeIv = findViewById(R.id.close_iv);
        changeIv = findViewById(R.id.change_iv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_googlemap;
    }
}
