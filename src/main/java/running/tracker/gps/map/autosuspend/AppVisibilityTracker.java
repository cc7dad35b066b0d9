/*
 * Follows whether the whole app process is in the foreground through ProcessLifecycleOwner, and
 * records in SystemClock.elapsedRealtime milliseconds when it went to the background. onStop saves
 * that time through SettingsStore and onStart clears it, so start can recover an earlier saved
 * time when it finds the process not started. start registers the observer and stop removes it;
 * the fields are volatile so readers on other threads see the latest values.
 */
package running.tracker.gps.map.autosuspend;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.os.SystemClock;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.util2.StringDecoder;

import app.util.LogUtils;
import app.util.SettingsStore;

public final class AppVisibilityTracker implements DefaultLifecycleObserver {
   /**
    * -1 means no background start time is known.
    */
   private volatile long backgroundSinceMs = -1L;
   private volatile boolean inForeground = true;
   private final Application application;
   private final String prefKey = StringDecoder.decode("", "");

   public AppVisibilityTracker(Application application) {
      Intrinsics.checkNotNullParameter(application, StringDecoder.decode("", ""));
      this.application = application;
   }

   private final long loadStoredBackgroundTime() {
      long storedTime;
      try {
         // Any failure, including a null result, falls back to -1.
         Number storedValue = SettingsStore.getNumber(this.application, this.prefKey, -1L);
         Intrinsics.checkNotNull(storedValue);
         long value = storedValue.longValue();
         storedTime = value;
      } catch (Throwable e) {
         storedTime = -1L;
      }

      return storedTime;
   }

   private final void storeBackgroundTime(long ms) {
      // Write errors are swallowed; the in-memory fields stay correct either way.
      try {
         SettingsStore.putLong(this.application, this.prefKey, ms);
      } catch (Throwable e) {
      }

   }

   private final void clearStoredBackgroundTime() {
      try {
         SettingsStore.putLong(this.application, this.prefKey, -1L);
      } catch (Throwable e) {
      }

   }

   // app moved to the foreground
   @Override
   public void onStart(LifecycleOwner owner) {
      Intrinsics.checkNotNullParameter(owner, "owner");
      this.inForeground = true;
      this.backgroundSinceMs = -1L;
      this.clearStoredBackgroundTime();
      LogUtils.notice(StringDecoder.decode("", ""));
   }

   // app moved to the background
   @Override
   public void onStop(LifecycleOwner owner) {
      Intrinsics.checkNotNullParameter(owner, "owner");
      this.inForeground = false;
      this.backgroundSinceMs = SystemClock.elapsedRealtime();
      this.storeBackgroundTime(this.backgroundSinceMs);
      LogUtils.notice("AutoSuspend: AppVisibilityTracker.onStop -> background, sinceMs=" + this.backgroundSinceMs);
   }

   public final Long getBackgroundDurationMs() {
      // Returns null while in the foreground or without a positive start time. If the app went to
      // the background at 10,000 ms and this is read at 25,000 ms, it returns 15,000.
      return !this.inForeground && this.backgroundSinceMs > 0L ? SystemClock.elapsedRealtime() - this.backgroundSinceMs : null;
   }

   public final boolean isInForeground() {
      return this.inForeground;
   }

   public final void start() {
      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
      // LifecycleRegistry replays events up to the current state to a new observer, so onStart may
      // already have run; the state is set again explicitly here either way.
      boolean started = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED);
      this.inForeground = started;
      if (!started) {
         long stored = this.loadStoredBackgroundTime();
         // No usable stored time means the background duration counts from this call.
         if (stored <= 0L) {
            stored = SystemClock.elapsedRealtime();
         }

         this.backgroundSinceMs = stored;
      } else {
         this.backgroundSinceMs = -1L;
         this.clearStoredBackgroundTime();
      }

      LogUtils.notice("AutoSuspend: AppVisibilityTracker.start started=" + started + "" + this.backgroundSinceMs);
   }

   public final void stop() {
      ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
   }
}
