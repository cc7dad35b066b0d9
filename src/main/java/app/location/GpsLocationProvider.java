/*
 * Feeds location fixes from two sources into one estimator: the fused location client, used only
 * when Play Services reported available at construction, and the platform LocationManager, for
 * which this class is itself the listener. startWithCallback stores the listener, looks up the
 * LocationManager and starts both sources if not yet started. Each fix passes through the shared
 * LocationFilter singleton: fused batches go in through addSecondLocation and are forwarded when
 * the filter is stationary, platform fixes go in through addFirstLocation and are forwarded when
 * it is moving. requestLocation logs the fix, hands it to GpsSpeedEstimator.process, schedules
 * message 3 on the main-looper handler for a delayed history estimate, and reports a signal level
 * from the fix accuracy. stop and release remove the registrations.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.util.LocationFilter;
import app.util.LogUtils;
import app.util.RemoteConfig;
import app.util.FeatureFlags;
import app.util.NumberFormatter;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.util2.StringDecoder;

import java.util.Iterator;
import java.util.Locale;

import app.lorlavel.Logger;
import app.lorlavel.TaskAsyncManager;

import config.SettingsFlags;
import config.AppConfig;

import com.google.android.gms.common.GoogleApiAvailability;

public class GpsLocationProvider extends LocationProvider2 implements LocationListener {
    /**
     * Receives every forwarded fix and the last known location; may be null, so each use checks it
     * first.
     */
    private final GpsSpeedEstimator callback;
    private LocationManager locationManager;
    /**
     * Set by startWithCallback and null before that; writeLog and notifyGpsSignalChanged drop
     * their message while it is null.
     */
    private Callback listener;
    private FusedLocationProviderClient fusedClient;
    private LocationCallback fusedCallback;
    /**
     * Bound to the main looper, so the delayed history estimate runs on the main thread whichever
     * thread scheduled it.
     */
    private final Handler handler;
    private boolean playServicesAvailable;

    public GpsLocationProvider(Context context, GpsSpeedEstimator callback) {
        super(context);
        // Message 3 runs the delayed history-based estimate.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Other message codes are ignored, and so is message 3 when no estimator was
                // supplied.
                if (message.what != 3 || GpsLocationProvider.this.callback == null) {
                    return;
                }
                // The builder is read right after estimateFromHistoryAsync returns, so the log
                // holds only what was appended to it by then.
                StringBuilder newLogBuilder = NumberFormatter
                        .newLogBuilder(StringDecoder.decode("", ""));
                GpsLocationProvider.this.callback.estimateFromHistoryAsync(newLogBuilder);
                if (GpsLocationProvider.this.listener != null) {
                    GpsLocationProvider.this.listener.delayWriteLog(newLogBuilder.toString());
                }
            }
        };
        this.playServicesAvailable = false;
        this.callback = callback;
        if (hasContext()) {
            // A result of 0 is ConnectionResult.SUCCESS. It is checked once here, so Play Services
            // becoming available later is not picked up by this instance.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext())
                    == 0) {
                this.playServicesAvailable = true;
            }
            // Remote config is read on an IO thread and copied into the FeatureFlags singleton,
            // which LocationScorer's flag accessors read; until this task finishes they see the
            // earlier FeatureFlags values.
            TaskAsyncManager.executeOnIO(new Runnable() {
                @Override
                public void run() {
                    FeatureFlags flags = FeatureFlags.INSTANCE;
                    flags.setDrinkReminder(RemoteConfig.isDrinkReminderEnabled(context));
                    flags.setSleepReminder(RemoteConfig.isSleepReminderEnabled(context));
                    flags.setWeatherAlert(RemoteConfig.isWeatherAlertEnabled(context));
                    flags.setSportFlag(RemoteConfig.isSportFlagEnabled(context));
                    flags.setNightMode(RemoteConfig.isNightModeEnabled(context));
                    flags.setVibrate(RemoteConfig.isVibrateEnabled(context));
                    Logger.logError(StringDecoder
                            .decode("", "")
                            + flags.getDrinkReminder() + StringDecoder.decode("", "")
                            + flags.getSleepReminder()
                            + StringDecoder.decode("", "")
                            + flags.getWeatherAlert() + StringDecoder.decode("", "")
                            + flags.getSportFlag() + StringDecoder.decode("", "")
                            + flags.getNightMode() + StringDecoder.decode("", "")
                            + flags.getVibrate(), StringDecoder.decode("", ""));
                }
            });
        }
    }

    private void writeLog(String message) {
        Callback callback = this.listener;
        if (callback != null) {
            callback.delayWriteLog(message);
        }
    }

    private void notifyGpsSignalChanged(int signalLevel) {
        Callback callback = this.listener;
        if (callback != null) {
            callback.onGPSSignalChanged(signalLevel);
        }
    }

    @SuppressLint({ "MissingPermission" })
    private void startLocationManagerUpdates(boolean forceAll) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        if (this.locationManager != null) {
            if (forceAll) {
                try {
                    // Seeds the estimator with the last known fix before the first live update
                    // arrives.
                    deliverLastKnownLocation(null);
                    this.locationManager.requestLocationUpdates(StringDecoder.decode("", ""), 1000L, 1.0f,
                            this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            notifyGpsSignalChanged(0);
            setStarted(true);
        }
    }

    @SuppressLint({ "MissingPermission" })
    private void startFusedLocationUpdates(boolean forceAll) {
        if (!hasContext()) {
            return;
        }
        if (forceAll) {
            deliverLastKnownLocation(null);
            if (this.fusedCallback == null) {
                this.fusedCallback = new LocationCallback() {
                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {
                        // Signal 0 is reported only when location is unavailable while the filter
                        // is stationary.
                        if (!locationAvailability.isLocationAvailable() && LocationFilter.getInstance().isStationary()) {
                            notifyGpsSignalChanged(0);
                        }
                    }

                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        if (locationResult == null || !hasContext()) {
                            return;
                        }
                        if (SettingsFlags.showToast) {
                            Toast.makeText(getContext(), StringDecoder.decode("", ""), 0)
                                    .show();
                        }
                        // While paused the optional toast still shows, but the batch is not added
                        // to the filter.
                        if (isPaused()) {
                            return;
                        }
                        Iterator<Location> it = locationResult.getLocations().iterator();
                        while (it.hasNext()) {
                            Location next = it.next();
                            GpsLocationProvider.this
                                    .writeLog(NumberFormatter
                                            .newLogBuilder(StringDecoder
                                                    .decode("", "")
                                                    + LocationFilter.getInstance().describe())
                                            .toString());
                            // Each location in the batch is added to the filter, and is forwarded
                            // as a GPS fix only if the filter is stationary after adding it.
                            if (LocationFilter.getInstance().addSecondLocation(next)
                                    .isStationary()) {
                                requestLocation(next, true);
                            }
                        }
                    }
                };
            }
            if (this.fusedClient == null) {
                this.fusedClient = LocationServices.getFusedLocationProviderClient(getContext());
            }
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setInterval(1000L);
            locationRequest.setFastestInterval(500L);
            locationRequest.setPriority(100);
            this.fusedClient.requestLocationUpdates(locationRequest, this.fusedCallback, null)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exc) {
                            // started is set to true right after the request is issued, so this
                            // reverts it only once the request has failed.
                            GpsLocationProvider.this.setStarted(false);
                        }
                    });
        }
        // Runs even when forceAll is false: a client kept from an earlier start still fetches the
        // last location and marks the provider started, while with no client nothing happens here.
        FusedLocationProviderClient client = this.fusedClient;
        if (client != null) {
            client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    deliverLastKnownLocation(location);
                }
            });
            notifyGpsSignalChanged(0);
            setStarted(true);
        }
    }

    /**
     * Uses the given fix, or, when it is null and a manager exists, tries two getLastKnownLocation
     * lookups in turn. The estimator receives the result even if it is still null, and any
     * Throwable, such as a missing-permission error, is printed rather than thrown.
     */
    private void deliverLastKnownLocation(Location location) {
        try {
            LocationManager lm = this.locationManager;
            if (lm != null) {
                if (location == null) {
                    location = lm.getLastKnownLocation(StringDecoder.decode("", ""));
                }
                if (location == null) {
                    location = this.locationManager
                            .getLastKnownLocation(StringDecoder.decode("", ""));
                }
            }
            GpsSpeedEstimator estimator = this.callback;
            if (estimator != null) {
                estimator.setLastLocation(location);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /** Removes fused updates while running and marks the provider as not started. */
    @Override
    public void start() {
        // Acts only when started. The platform listener stays registered, and the client and
        // callback are kept for reuse.
        if (isStarted()) {
            FusedLocationProviderClient client = this.fusedClient;
            if (client != null) {
                LocationCallback callback = this.fusedCallback;
                if (callback != null) {
                    client.removeLocationUpdates(callback);
                }
            }
            notifyGpsSignalChanged(-1);
            setStarted(false);
        }
    }

    @Override
    public void stop() {
        // The fused client is cleared only when a callback was registered. The manager is cleared
        // so the next startWithCallback looks it up again.
        FusedLocationProviderClient client = this.fusedClient;
        if (client != null) {
            LocationCallback callback = this.fusedCallback;
            if (callback != null) {
                client.removeLocationUpdates(callback);
                this.fusedClient = null;
            }
        }
        LocationManager manager1 = this.locationManager;
        if (manager1 != null) {
            manager1.removeUpdates(this);
            this.locationManager = null;
        }
        setStarted(false);
    }

    @Override
    public void release() {
        // Keeps both references and the started flag; because isStarted stays true, a following
        // startWithCallback does not register again.
        LocationManager manager1 = this.locationManager;
        if (manager1 != null) {
            manager1.removeUpdates(this);
        }
        FusedLocationProviderClient client = this.fusedClient;
        if (client != null) {
            LocationCallback callback = this.fusedCallback;
            if (callback != null) {
                client.removeLocationUpdates(callback);
            }
        }
    }

    @Override
    public void requestLocation(Location location, boolean isGPSFix) {
        if (location == null) {
            return;
        }
        // Provider, the fractional parts of latitude and longitude, accuracy, altitude, speed,
        // then the hundredths of longitude followed by latitude.
        String details = String.format(Locale.ENGLISH, StringDecoder
                .decode("", ""),
                location.getProvider(),
                Double.valueOf(NumberFormatter.getFractionalPart(location.getLatitude())),
                Double.valueOf(NumberFormatter.getFractionalPart(location.getLongitude())),
                Float.valueOf(location.getAccuracy()),
                Double.valueOf(location.getAltitude()), Float.valueOf(location.getSpeed()),
                Integer.valueOf(NumberFormatter.toHundredths(location.getLongitude())),
                Integer.valueOf(NumberFormatter.toHundredths(location.getLatitude())));
        String prefixText;
        String prefixKey;
        if (LocationFilter.getInstance().isStationary()) {
            prefixText = "";
            prefixKey = "";
        } else {
            prefixText = "";
            prefixKey = "";
        }
        String prefix = StringDecoder.decode(prefixText, prefixKey) + StringDecoder.decode("", "");
        String message = prefix + details;
        if (SettingsFlags.showToast && hasContext()) {
            Toast.makeText(getContext(), prefix, 0).show();
        }
        StringBuilder newLogBuilder = NumberFormatter.newLogBuilder(message);
        try {
            GpsSpeedEstimator gpsSpeedEstimator = this.callback;
            if (gpsSpeedEstimator != null) {
                // A positive result from process resets the pending message, so the history
                // estimate runs 3 s after the latest productive fix; otherwise one is queued only
                // if none is pending. Example: productive fixes at 0 s and 2 s give the estimate
                // at 5 s, while unproductive fixes at 0 s and 2 s give it at 3 s.
                if (gpsSpeedEstimator.process(location, true, isPaused(),
                        newLogBuilder) > 0) {
                    this.handler.removeMessages(3);
                    this.handler.sendEmptyMessageDelayed(3, 3000L);
                } else if (!this.handler.hasMessages(3)) {
                    this.handler.sendEmptyMessageDelayed(3, 3000L);
                }
            }
        } catch (Exception e) {
            // A processing failure is logged, but the log line and the signal update below still
            // run.
            e.printStackTrace();
            LogUtils.notice(StringDecoder.decode("", "")
                    + e.getMessage());
        }
        writeLog(newLogBuilder.toString());
        float accuracy = location.getAccuracy();
        // Accuracy 30 m or better gives level 3, under 100 m gives 2, and anything else gives 1;
        // for example 30.0 gives 3, 99.9 gives 2 and 100 gives 1.
        if (accuracy <= 30.0f) {
            notifyGpsSignalChanged(3);
        } else if (accuracy < 100.0f) {
            notifyGpsSignalChanged(2);
        } else {
            notifyGpsSignalChanged(1);
        }
    }

    @Override
    public void startWithCallback(Callback callback){
        // Stored before the context check, so the listener is kept even when no context is
        // available.
        this.listener = callback;
        if (!hasContext()) {
            return;
        }
    if(this.locationManager==null){
        this.locationManager = (LocationManager) getContext()
                .getSystemService(StringDecoder.decode("", ""));
    }
        // Fused updates start first when available, then platform updates; both receive
        // AppConfig.locationGranted as forceAll.
        if (!isStarted()) {
            if (playServicesAvailable) {
                startFusedLocationUpdates(AppConfig.locationGranted);
            }
            startLocationManagerUpdates(AppConfig.locationGranted);
        }
        if (isStarted()) {
            LocationManager lm = this.locationManager;
            // If the platform provider is disabled, -1 replaces the 0 that the start helpers just
            // reported.
            if (lm != null && !lm.isProviderEnabled(StringDecoder.decode("", ""))) {
                notifyGpsSignalChanged(-1);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (SettingsFlags.showToast && hasContext()) {
            Toast.makeText(getContext(), StringDecoder.decode("", ""), 0).show();
        }
        if (isPaused()) {
            return;
        }
        writeLog(
                NumberFormatter
                        .newLogBuilder(
                                StringDecoder.decode("", "")
                                        + LocationFilter.getInstance().describe())
                        .toString());
        // Platform fixes are forwarded, not as GPS fixes, only while the filter reports moving,
        // the reverse of the fused path.
        if (LocationFilter.getInstance().addFirstLocation(location).isMoving()) {
            requestLocation(location, false);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Provider enable and disable events change the signal only while the filter reports
        // moving.
        if (!LocationFilter.getInstance().isMoving()) {
            return;
        }
        if (StringDecoder.decode("", "").equals(provider)) {
            notifyGpsSignalChanged(-1);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (!LocationFilter.getInstance().isMoving()) {
            return;
        }
        if (StringDecoder.decode("", "").equals(provider)) {
            notifyGpsSignalChanged(0);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (!LocationFilter.getInstance().isMoving()) {
            return;
        }
        if (StringDecoder.decode("", "").equals(provider)) {
            // Status 2 (AVAILABLE) reports level 1, while 0 (OUT_OF_SERVICE) and 1
            // (TEMPORARILY_UNAVAILABLE) report 0; any other status changes nothing.
            if (status != 0) {
                if (status != 1) {
                    if (status == 2) {
                        notifyGpsSignalChanged(1);
                    }
                } else {
                    notifyGpsSignalChanged(0);
                }
            } else {
                notifyGpsSignalChanged(0);
            }
        }
    }
}
