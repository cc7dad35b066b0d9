/*
 * Records crash details, then sets preference flags based on the exception's type, message, thread
 * and stack frames. It finally passes the crash on to the handler that was the default when this
 * one was constructed. Preferences live in a "Global" file under a device-protected context and
 * are reached through one weakly cached wrapper shared by all static helpers. The constructor also
 * ensures an ANR id exists, generating a random one once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads2.AdManager;
import app.common.TimestampedPreferences;

import java.lang.ref.WeakReference;
import java.util.Random;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Captured at construction, so it holds whatever handler was installed before; every crash is
	 * forwarded to it at the end.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public CrashReportHandler(Context context) {
		super();
		this.context = context;
		// keep the current default exception handler
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// Only an empty stored id is replaced, so after the first launch the id stays stable.
		String anrUuid = getAnrUuid(context);
		if (anrUuid.equals("")) {
			Random rdm = new Random();
			setAnrUuid(context, rdm.nextLong() + "");
		}
	}

	/**
	 * Weak cache: once the wrapper is garbage-collected, getPrefs builds a new one on the next
	 * call.
	 */
	private static WeakReference<TimestampedPreferences> prefsRef;

	public static SharedPreferences getPrefs(Context context) {
		TimestampedPreferences prefs = null;
		if (prefsRef != null) {
			prefs = prefsRef.get();
		}
		if (prefs == null) {
			Context dpContext = AppContexts.getDeviceProtectedContext(context, "Global");

			prefs = new TimestampedPreferences(dpContext.getSharedPreferences("Global", Context.MODE_PRIVATE));
			prefsRef = new WeakReference<TimestampedPreferences>(prefs);
		}
		return prefs;
	}

	public static String getAnrUuid(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String string = prefs.getString("anr_uuid", "");
		return string;
	}

	public static void setAnrUuid(Context context, String v) {
		SharedPreferences prefs = getPrefs(context);
		prefs.edit().putString("anr_uuid", v).apply();
	}


	public int getAnrTracker(Context context) {
		SharedPreferences prefs = getPrefs(context);
		int i = prefs.getInt("anr_tracker", 0);
		return i;
	}

	public void setAnrTracker(Context context, int v) {
		SharedPreferences prefs = getPrefs(context);
		prefs.edit().putInt("anr_tracker", v).apply();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		int anrTracker = getAnrTracker(context);

		// The first crash moves the counter to 1000, and later crashes add one: 0 becomes 1000,
		// 1000 becomes 1001, 1001 becomes 1002.
		setAnrTracker(context, anrTracker >= 1000 ? anrTracker + 1 : 1000);

		StackTraceElement[] stacktrace = e.getStackTrace();
		String errorReport = e.getClass().getName() + "";

		if (context != null) {
			String errorReportTrack = "error:" + errorReport + ":Localized:" + e.getLocalizedMessage() + ": " + "\r\n";

			if (stacktrace != null && stacktrace.length >= 1) {
				// Starts at frame 1, so the top frame at index 0 is left out of the logged trace.
				for (int i = 1; i < stacktrace.length; i++) {
					errorReportTrack += "File:" + stacktrace[i].getClassName() + ", " + "Line: " + stacktrace[i].getLineNumber() + ", " + "MethodName:" + stacktrace[i].getMethodName() + " " + "\r\n";
				}
			}
			LogUtils.notice(errorReportTrack);
		}

		// A null-pointer or illegal-argument crash whose frames match any listed class pattern
		// records an ad-shown time via AdManager.
		if (errorReport.equals("java.lang.NullPointerException") || errorReport
				.equals("java.lang.IllegalArgumentException")) {
			for (StackTraceElement stackTraceElement : stacktrace) {
				String className1 = stackTraceElement.getClassName() + "";
				if (className1.contains("zo") && stackTraceElement.getMethodName().equals("a") && stackTraceElement.getLineNumber() == 172) {
					AdManager.saveAdShownTime(context);
				}
				if (className1.contains("android.webkit.WebViewClassic")) {
					AdManager.saveAdShownTime(context);
				}
				if (className1.contains("com.google.android.gms.ads")) {
					AdManager.saveAdShownTime(context);
				}
				if (className1.contains("com.android.webview.chromium")) {
					AdManager.saveAdShownTime(context);
				}
			}
		} else if (errorReport.equals("java.lang.SecurityException")) {
			// getMessage() may be null; appending "" turns null into the text "null", so
			// contains() cannot throw.
			if ((e.getMessage() + "").contains("READ_GSERVICES")) {
				AdManager.saveAdShownTime(context);
			}
		} else if (errorReport.equals("java.lang.SecurityException")) {
			for (StackTraceElement stackTraceElement : stacktrace) {
				String className1 = stackTraceElement.getClassName() + "";
				if (className1.contains("com.google.android.gms.analytics")) {

				}
			}
		}
		String msg = "" + e.getMessage();
		if (msg.contains("Cannot load WebView")) {
			AdManager.saveAdShownTime(context);
		}

		// Crashes on a thread whose name contains "AdWorker" also record an ad-shown time.
		if (t.getName() != null && t.getName().contains("AdWorker")) {
			AdManager.saveAdShownTime(context);
		}

		// Frames from the listed libraries switch the matching feature flags off in SettingsStore.
		for (StackTraceElement stackTraceElement : stacktrace) {
			String className1 = stackTraceElement.getClassName() + "";
			if (className1.contains("com.crashlytics.android") || className1.contains("io.fabric.sdk.android")) {
				SettingsStore.putBoolean(context, "enable_fabric", false);
			}
			if (className1.contains("mobvista")) {
				SettingsStore.putBoolean(context, "enable_mobvista", false);
			}
		}
		if ((e.getMessage() + "").contains("com.android.server.job.controllers.JobStatus.getUid()")) {
			SettingsStore.putBoolean(context, "enable_job", false);
		}

		// call original handler
		defaultHandler.uncaughtException(t, e);
	}
}
