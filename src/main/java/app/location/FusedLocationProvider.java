/*
 * Drives two location sources at once and feeds their fixes into a shared LocationPipeline on a
 * fixed timer. startWithCallback stores the callback and, when not already started, starts fused
 * updates (if Play services were found at construction) and LocationManager updates. It then runs
 * a main-looper handler loop that calls requestLocation at once and every 2.5 seconds after. Fused
 * batches go to the BestLocationPicker, while LocationManager fixes keep the most accurate recent
 * one in lastLocation; both also reach LocationFilter. requestLocation forwards lastLocation while
 * LocationFilter reports movement and the picker's choice otherwise, and maps the forwarded
 * accuracy to a signal level for the callback.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.util.LocationFilter;
import app.util.CalendarUtil;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.util2.StringDecoder;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

/**
 * Implements both listener interfaces itself so this object can register with LocationManager for
 * fixes and GPS status.
 */
public class FusedLocationProvider extends LocationProvider2 implements LocationListener, GpsStatus.Listener {

    private static final String tag = StringDecoder.decode("","");
    /**
     * Receives signal levels and log text; it is null until startWithCallback, and until then
     * writeLog and notifySignal do nothing.
     */
    private Callback listener;

    /**
     * もしGoogle Play ServicesがOSに実装されていて使えるなら、
     * このブール値は、ここの起点のコンストラクタで、trueに変更される。
     */
    private boolean playServicesAvailable = false;

    /**
     * Fused Location Provider による位置情報の更新を開始する。
     */
    @SuppressLint("MissingPermission")
    private void startFusedUpdates() {

        if (!hasContext()) {
            return;
        }

        // The fused callback and request are built and registered once per instance; later calls
        // skip this block.
        if (this.fusedCallback == null) {

            this.fusedCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {

                    if (locationResult == null) {
                        return;
                    }

                    if (!hasContext()) {
                        return;
                    }

                    // Results arriving while paused are dropped, so neither LocationFilter nor the
                    // picker sees them.
                    if (isPaused()) {
                        return;
                    }

                    if (locationResult.getLastLocation() != null) {
                        // Only the newest fix of the batch goes to LocationFilter, while the
                        // picker receives the whole batch.
                        LocationFilter.getInstance().addSecondLocation(locationResult.getLastLocation());
                    }

                    bestPicker.onLocationResult(locationResult);

                }

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {

                    // Loss of fused availability is reported as signal level 0.
                    if (!locationAvailability.isLocationAvailable()) {
                        notifySignal(0);
                    }

                }

            };

            if (this.fusedClient == null) {
                this.fusedClient = LocationServices.getFusedLocationProviderClient(this.getContext());
            }

            // Requests high-accuracy fixes every second, delivered on the main looper, the same
            // looper the polling handler runs on.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            this.fusedClient
                    .requestLocationUpdates(locationRequest, this.fusedCallback, Looper.getMainLooper())
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure (Exception e){
                            // A failed request clears the started flag, which startWithCallback
                            // checks before running its start sequence.
                            FusedLocationProvider.this.setStarted(false);
                        }
                    });

        }

        // Set on every call so picker messages reach the callback through writeLog.
        bestPicker.setLogger(new BestLocationPicker.LogSink() {
            @Override
            public void log(String message) {
                writeLog(message);
            }
        });

        if (this.fusedClient != null) {

            final Task<Location> task = this.fusedClient.getLastLocation();
            task.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(final Location location) {
                }
            });

            // Reports level 0 and marks the provider started as soon as the client exists, before
            // any fix arrives.
            notifySignal(0);
            setStarted(true);

        }

    }

    /**
     * LocationManager による位置情報の更新を開始する。
     */
    @SuppressLint("MissingPermission")
    private void startLocationManagerUpdates() {
        // The manager is looked up once and reused; if it cannot be obtained, nothing starts.
        if (this.locationManager == null) {
            this.locationManager = (LocationManager) this.getContext().getSystemService(StringDecoder.decode("",""));
        }

        if (null == this.locationManager) {
            return;
        }

        LocationProvider provider = this.findBestProvider();
        List<String> providers = this.locationManager.getAllProviders();
        // Gives up with a log line unless the provider chosen by the criteria exists and appears
        // in the manager's list of all providers.
        if (providers == null || provider == null || ! providers.contains(provider.getName())) {
            this.writeLog(StringDecoder.decode("",""));
            return;
        }
        providerName = provider.getName();

        this.writeLog(StringDecoder.decode("","")+providerName);

        // 最後の既知位置を持つプロバイダを選び直す。
        this.providerName = this.resolveProvider(providerName);

        this.writeLog(StringDecoder.decode("","")+this.providerName);

        // Registers this object with a minimum interval of 1000 ms and a minimum distance of 1 m;
        // the started flag is set only after registration.
        this.locationManager.requestLocationUpdates(this.providerName, 1000, 1.0f, this);
        this.locationManager.addGpsStatusListener(this);
        this.setStarted(true);

    }

    /**
     * 最後の既知位置が得られるプロバイダ名を返す。
     *
     * 位置の記録がまだ無ければ、その最後の既知位置を記録する。
     */
    private String resolveProvider(String name) {
        // Tries the given provider's last known fix, then two fallback providers in turn,
        // switching the name to whichever one yielded a fix; if none has a fix, the given name
        // comes back unchanged.
        Location location = null;
        try {
            if (this.locationManager != null) {
                location = this.locationManager.getLastKnownLocation(name);
                if (location == null) {
                    location = this.locationManager.getLastKnownLocation(StringDecoder.decode("",""));
                    if (location != null) {
                        name = StringDecoder.decode("","");
                    }
                }
                if (location == null) {
                    location = this.locationManager.getLastKnownLocation(StringDecoder.decode("",""));
                    if (location != null) {
                        name = StringDecoder.decode("","");
                    }
                }
            }
            // The found fix, possibly null, seeds the pipeline only while the pipeline has no last
            // location; LocationSource.setLastLocation ignores null.
            if (this.locationSource != null) {
                if (this.locationSource.getLastLocation() == null) {
                    this.locationSource.setLastLocation(location);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return name;
    }

    private Criteria buildCriteria() {
        // Asks for fine accuracy at high power, with cost allowed and no altitude or bearing
        // needed.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        return criteria;
    }

    private LocationProvider findBestProvider() {
        if (this.locationManager != null) {
            // With enabledOnly false, a disabled provider may be chosen; null is returned when
            // nothing matches.
            String name = this.locationManager.getBestProvider(this.buildCriteria(), false);
            if (name != null) {
                return this.locationManager.getProvider(name);
            }
        }
        return null;
    }

    private void writeLog(String s) {
        if (this.listener != null) {
            this.listener.delayWriteLog(s);
        }
    }

    private void notifySignal(int i) {
        if (this.listener != null) {
            this.listener.onGPSSignalChanged(i);
        }
    }

    private LocationCallback fusedCallback;
    private FusedLocationProviderClient fusedClient;

    /**
     * Polling loop: each message 1 forwards a fix through requestLocation and discards
     * lastLocation, so the next cycle only uses fixes that arrive during it. It then reschedules
     * itself 2.5 s later, clearing pending messages first so only one loop stays queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                FusedLocationProvider.this.requestLocation(null, false);
                FusedLocationProvider.this.lastLocation = null;
                this.removeCallbacksAndMessages(null);
                this.sendEmptyMessageDelayed(1, 2500);
            }
        }
    };

    /**
     * Shared pipeline receiving each forwarded fix; when null, requestLocation stops after its
     * first log line.
     */
    private final LocationPipeline locationSource;
    private LocationManager locationManager;
    /**
     * Name of the LocationManager provider in use; status callbacks for any other provider are
     * ignored.
     */
    private String providerName = "";

    // 複数の位置情報から最良の１点を選ぶ
    private final BestLocationPicker bestPicker = new BestLocationPicker();

    /**
     * Most accurate LocationManager fix since the last poll; the handler clears it each cycle.
     */
    private Location lastLocation = null;

    public FusedLocationProvider(Context context, LocationPipeline source) {
        super(context);
        this.locationSource = source;
        // Play services availability is checked only here, and it decides whether
        // startWithCallback starts fused updates.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.getContext()) == ConnectionResult.SUCCESS) {
            playServicesAvailable = true;
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        if (location == null) {
            return;
        }

        if (this.isPaused()) {
            return;
        }

        this.writeLog(StringDecoder.decode("","")+CalendarUtil.currentTimeDigits()+StringDecoder.decode("","")+CalendarUtil.timeToDigits(location.getTime()));

        // A new fix replaces the held one when its radius is no larger: held 20 m and new 20 m
        // replaces, while new 25 m does not. Each valid fix reaches LocationFilter whether or not
        // it was kept.
        if (BestLocationPicker.isValid(location)) {

            if (this.lastLocation != null) {
                if (this.lastLocation.getAccuracy() >= location.getAccuracy()) {
                    this.writeLog(StringDecoder.decode("",""));
                    this.lastLocation = location;
                }
            } else {
                this.writeLog(StringDecoder.decode("",""));
                this.lastLocation = location;
            }

            LocationFilter.getInstance().addFirstLocation(location);

        }

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Disabling the active provider reports -1, and enabling it reports 0.
        if (TextUtils.equals(this.providerName, provider)) {
            this.notifySignal(-1);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (TextUtils.equals(this.providerName, provider)) {
            this.notifySignal(0);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (TextUtils.equals(this.providerName, provider)) {
            // OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE map to level 0 and AVAILABLE to 1; other
            // status values report nothing.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    this.notifySignal(0);
                    break;
                case LocationProvider.AVAILABLE:
                    this.notifySignal(1);
                    break;
            }
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
    }

    @Override
    public void start() {

        // Acts only when already started, stopping everything and reporting -1; startWithCallback
        // is what starts updates.
        if (this.isStarted()) {
            this.stop();
            this.notifySignal(-1);
        }

    }

    @Override
    public void stop() {

        // Clears the started flag first, then ends the polling loop and unregisters the fused and
        // LocationManager listeners, each only if it was created, so stop can be called before any
        // start.
        this.setStarted(false);
        this.handler.removeCallbacksAndMessages(null);

        if (this.fusedClient != null && this.fusedCallback != null) {
            this.fusedClient.removeLocationUpdates(this.fusedCallback);
        }

        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
            this.locationManager.removeGpsStatusListener(this);
        }

    }

    @Override
    public void release() {
        this.stop();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startWithCallback(Callback listener) {

        // The callback is replaced on every call, even when updates are already running.
        this.listener = listener;

        // The start sequence runs only when not started, with a stop beforehand to remove leftover
        // registrations. The polling loop restarts on every call, with its first poll sent
        // immediately.
        if (!this.isStarted()) {
            this.stop();
            if (this.playServicesAvailable) {
                this.startFusedUpdates();
            }
            this.startLocationManagerUpdates();
        }

        this.handler.removeCallbacksAndMessages(null);
        this.handler.sendEmptyMessage(1);

    }

    @Override
    public void requestLocation(Location motionLocation, boolean isMoving) {
        this.writeLog(StringDecoder.decode("",""));

        if (this.locationSource == null) {
            return;
        }

        LocationPipeline.LogCallback logger = new LocationPipeline.LogCallback() {
            @Override
            public void delayWriteLog(String s) {
                FusedLocationProvider.this.writeLog(s);
            }
        };
        // -999 marks that no fix was forwarded this cycle, and it suppresses the signal report at
        // the end.
        float level = -999.0f;

        // While paused, the given motion location is forwarded unchanged and replaces
        // lastLocation, and no signal level is reported.
        if (this.isPaused()) {

            this.lastLocation = motionLocation;
            this.locationSource.requestLocation(motionLocation, false, logger);
            this.writeLog(StringDecoder.decode("","")+level);
            return;

        } else {

            // The picker is polled every cycle, so its poll count and lists advance even while
            // moving; in that case its choice is not used and lastLocation is forwarded instead.
            Location kalmanLocation = bestPicker.nextLocation();
            if (LocationFilter.getInstance().isMoving()) {
                if (this.lastLocation != null && this.locationSource.requestLocation(this.lastLocation, false, logger)) {
                    level = this.lastLocation.getAccuracy();
                    this.writeLog(StringDecoder.decode("","")+level);
                }
            } else {
                // When the pipeline call returns true, the stationary fix also becomes the
                // picker's reference, so later fallbacks choose the fix closest to it.
                if (kalmanLocation != null && this.locationSource.requestLocation(kalmanLocation, true, logger)) {
                    level = kalmanLocation.getAccuracy();
                    this.bestPicker.setReference(kalmanLocation);
                    this.writeLog(StringDecoder.decode("","")+level);
                }
            }

        }

        // 30 m or less gives level 3, under 100 m gives 2, and anything else gives 1; for example,
        // 45 m gives 2 and exactly 100 m gives 1.
        if (level != -999.0f) {
            if (level <= 30.0f) {
                this.notifySignal(3);
            } else if (level < 100.0f) {
                this.notifySignal(2);
            } else {
                this.notifySignal(1);
            }
        }

    }
}
