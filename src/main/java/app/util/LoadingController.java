/*
 * Tries to show a full-screen ad before running the caller's success action, with a progress
 * dialog and a retry loop while no ad is ready. start records the activity, anchor view and
 * callback, and registers listeners with AppOpenAdManager and InterstitialAdManager. It then asks
 * for an interstitial first and an app-open ad second. If neither shows, it loads an interstitial
 * and posts message 0 each second; the handler retries while the activity is a resumed
 * BaseActivity and ends the run as dismissed once the counter passes 40. The flags running,
 * pending and cancelled decide whether stop or finishWithCancel still act.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import adshow.ShowCallbacks.ResultCallback;
import app.ads2.AppOpenAdManager;
import app.ads2.InterstitialAdManager;
import app.base2.BaseActivity;
import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public class LoadingController {
    private Activity activity;
    private View anchorView;
    private Callback callback;
    private Handler handler;
    /**
     * True from start until stop or finishWithCancel; while it is set, start refuses a second run.
     */
    private boolean running;
    /**
     * Set by start and cleared by the first stop that acts, so stop's logging and snackbar happen
     * at most once per run.
     */
    private boolean pending;
    /**
     * Set by finishWithCancel; while true, stop and finishWithCancel both return early, until the
     * next start clears it.
     */
    private boolean cancelled;
    private ProgressDialog progressDialog;
    private final int initialCount;

    public interface Callback {
        void onSuccess();
        void onDismissed();
    }

    public LoadingController() {
        super();
        this.initialCount = 0;
        // The no-argument Handler binds to the looper of the thread that builds this controller,
        // so every retry message runs on that thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (activity == null) {
                        return;
                    }
                    // Clearing other queued retries first keeps a single retry chain alive even if
                    // several messages were queued.
                    handler.removeMessages(0);
                    // Ads are shown only while the host is a BaseActivity whose resumed flag is
                    // set; otherwise the run stops without a snackbar.
                    boolean canShow = activity instanceof BaseActivity && ((BaseActivity) activity).resumed;
                    if (canShow) {
                        ResultCallback rc = new ResultCallback() {
                            @Override
                            public void onResult(boolean shown) {
                                if (shown) {
                                    // On success, every pending message is cleared before the
                                    // dialog closes and onSuccess is called.
                                    handler.removeCallbacksAndMessages(null);
                                    dismissProgress();
                                    notifyCallback();
                                } else {
                                    // arg1 counts attempts: start posts 1, and each failure posts
                                    // arg1+1 one second later. A failing attempt with arg1 41
                                    // therefore ends the run, which is roughly 41 seconds in when
                                    // each attempt fails at once.
                                    if (msg.arg1 > 40) {
                                        NewAnalyticsHelper.logEvent(activity, StringDecoder.decode("",
                                                ""), StringDecoder.decode("",
                                                ""));
                                        finishWithCancel();
                                    } else {
                                        Message newMsg = new Message();
                                        newMsg.what = 0;
                                        newMsg.arg1 = msg.arg1 + 1;
                                        handler.sendMessageDelayed(newMsg, 1000L);
                                    }
                                }
                            }
                        };
                        // Same order as in start: the interstitial is tried first, and the
                        // app-open ad is asked only if it does not show, reporting back through
                        // rc.
                        InterstitialAdManager adManager = InterstitialAdManager.getInstance();
                        boolean showedInterstitial = adManager.showAd(activity);
                        if (showedInterstitial) {
                            rc.onResult(true);
                        } else {
                            AppOpenAdManager.getInstance().show(activity, StringDecoder.decode("",
                                    ""), rc);
                        }
                    } else {
                        stop(false);
                    }
                }
            }
        };
    }

    /**
     * Acts only on a run that is still pending and not cancelled. It logs, clears running, closes
     * the dialog and drops queued retries. When showToast is true and both views are present, it
     * also shows the no-ad snackbar. It calls neither callback method.
     */
    private void stop(boolean showToast) {
        if (cancelled) {
            return;
        }
        if (!pending) {
            return;
        }
        pending = false;
        if (activity != null) {
            NewAnalyticsHelper.logEvent(activity, StringDecoder.decode("",
                    ""), StringDecoder.decode("",
                    ""));
        }
        running = false;
        dismissProgress();
        if (handler != null) {
            handler.removeMessages(0);
        }
        if (activity != null && anchorView != null && showToast) {
            AppContexts.showSnackbarWithIcon(anchorView, activity.getString(R.string.dl_ad_no_available), 0);
        }
    }

    /**
     * Queued retries are removed before the dialog closes, so a retry cannot fire afterwards. The
     * field is cleared only if the dialog was showing, and any dismiss failure is caught and
     * printed.
     */
    private void dismissProgress() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether the active network is connected or connecting; any exception during the
     * lookup yields false.
     */
    private boolean isNetworkAvailable(Context context) {
        boolean hasConnection = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode("",
                    ""));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                hasConnection = true;
            }
            return hasConnection;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks AppOpenAdManager to preload for the stored activity; this is called when an
     * interstitial fails.
     */
    private void unregisterActivity() {
        AppOpenAdManager.getInstance().preload(activity);
    }

    /**
     * Passes this controller to AppOpenAdManager.unregister; this is called after an app-open ad
     * finishes and on every onResume.
     */
    private void registerActivity() {
        AppOpenAdManager.getInstance().unregister(this);
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Replaces any existing dialog with a cancelable one; if the user cancels it, the run ends
     * through stop without a snackbar.
     */
    private void showProgressDialog(Context context) {
        try {
            dismissProgress();
            progressDialog = ProgressDialog.show(context, null, context.getString(R.string.exit_waiting));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stop(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the run as dismissed: it logs, closes the dialog, clears running, marks the run
     * cancelled and calls onDismissed. The cancelled guard makes sure that calls from the handler
     * and from several ad listeners fire onDismissed only once per run. pending stays set, but a
     * later stop still returns early because of cancelled.
     */
    private void finishWithCancel() {
        if (cancelled) {
            return;
        }
        if (activity != null) {
            NewAnalyticsHelper.logEvent(activity, StringDecoder.decode("",
                    ""), StringDecoder.decode("",
                    ""));
        }
        dismissProgress();
        running = false;
        cancelled = true;
        if (callback != null) {
            callback.onDismissed();
        }
    }

    /**
     * Returns false, doing nothing, when any argument is null or a run is active. Otherwise it
     * returns true, even when the run ends at once for lack of network.
     */
    public boolean start(Activity activity, View targetView, boolean checkNetwork, Callback callback) {
        if (activity == null || targetView == null || callback == null) {
            return false;
        }
        if (running) {
            return false;
        }
        NewAnalyticsHelper.logEvent(activity, StringDecoder.decode("",
                ""), StringDecoder.decode("",
                ""));
        // Drops retries left from an earlier run before the fields are overwritten.
        handler.removeMessages(0);
        this.anchorView = targetView;
        this.activity = activity;
        this.callback = callback;
        pending = true;
        cancelled = false;
        running = true;
        // With checkNetwork set and no connection, stop(true) shows the no-ad snackbar and the run
        // ends without calling either callback.
        if (checkNetwork && !isNetworkAvailable(activity)) {
            stop(true);
            return true;
        }
        // Both app-open outcomes end the run as dismissed; onFinished also calls registerActivity.
        AppOpenAdManager.getInstance().register(this, new AppOpenAdManager.Callback() {
            @Override
            public void onCancelled() {
                finishWithCancel();
            }

            @Override
            public void onFinished() {
                finishWithCancel();
                registerActivity();
            }
        });
        // When an interstitial closes, the run ends as dismissed if the manager reports matching
        // ad info or a shown ad, and otherwise it stops without a snackbar. A failed interstitial
        // triggers an app-open preload.
        InterstitialAdManager.getInstance().setListener(new InterstitialAdManager.ShowListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailed() {
                unregisterActivity();
            }

            @Override
            public void onAdClosed() {
                boolean hasMatchingAd = InterstitialAdManager.getInstance().hasMatchingAdInfo();
                if (hasMatchingAd) {
                    finishWithCancel();
                    return;
                }
                boolean adShown = InterstitialAdManager.getInstance().isShown();
                if (adShown) {
                    finishWithCancel();
                } else {
                    stop(false);
                }
            }
        });
        // For the first attempt, success goes straight to onSuccess. Failure opens the dialog,
        // starts an interstitial load and schedules the first handler retry, with arg1 1, one
        // second later.
        ResultCallback rc = new ResultCallback() {
            @Override
            public void onResult(boolean shown) {
                if (shown) {
                    dismissProgress();
                    notifyCallback();
                } else {
                    showProgressDialog(LoadingController.this.activity);
                    InterstitialAdManager.getInstance().load(LoadingController.this.activity);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 1;
                    handler.sendMessageDelayed(msg, 1000L);
                }
            }
        };
        InterstitialAdManager adManager = InterstitialAdManager.getInstance();
        boolean showedInterstitial = adManager.showAd(activity);
        // A true result from showAd counts as shown, so onSuccess runs immediately instead of
        // after the ad closes.
        if (showedInterstitial) {
            rc.onResult(true);
        } else {
            AppOpenAdManager.getInstance().show(activity, StringDecoder.decode("",
                    ""), rc);
        }
        return true;
    }

    public void onResume(Activity activity) {
        registerActivity();
    }

    public void onStart(Activity activity) {
        InterstitialAdManager.getInstance().pauseAd(activity);
    }

    public void onPause(Activity activity) {
        InterstitialAdManager.getInstance().resumeAd(activity);
    }

    /**
     * Ends a pending run without a snackbar; once finishWithCancel has run, this does nothing
     * because cancelled is set.
     */
    public void onDestroy(Activity activity) {
        stop(false);
    }
}
