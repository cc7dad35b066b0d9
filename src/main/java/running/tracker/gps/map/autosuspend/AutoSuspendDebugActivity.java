/*
 * Builds a debug screen for reading and editing the auto-suspend settings held by
 * AutoSuspendSettings, with fallbacks from AutoSuspendDefaults. setupContent finds every view,
 * fills the fields from the saved settings and wires four buttons: apply writes all fields back,
 * default refills the numeric fields with default values without saving, clear wipes the settings
 * and closes, and force triggers a suspend and closes. Numeric fields that fail to parse fall back
 * to their default value, except the two inject fields, which are stored as null. Launcher.start
 * opens the screen only when BuildChecker reports a debug build.
 */
package running.tracker.gps.map.autosuspend;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import autosuspend.AutoSuspendDefaults;
import autosuspend.AutoSuspendSettings;

import app.base2.BaseActivity;

import app.util2.StringDecoder;

import kotlin.text.StringsKt;


import running.tracker.gps.map.R;

import build.BuildChecker;

public final class AutoSuspendDebugActivity extends BaseActivity {
   /**
    * Single static entry point, built through the marker constructor that delegates to the private
    * one.
    */
   public static final AutoSuspendDebugActivity.Launcher launcher = new AutoSuspendDebugActivity.Launcher(null);

   /**
    * Switches are saved as they stand, and each numeric field is parsed with its default as
    * fallback; for example, an empty bg grace field stores defaultBgGrace(). Defaults are reloaded
    * only when the enabled flag reads true after these writes, and the log view is cleared last.
    */
   private static final void applySettings(AutoSuspendDebugActivity activity, Switch swEnabled, Switch swVerbose, EditText etBgGrace, EditText etLowKph, EditText etLowWin, EditText etHighKph, EditText etHighWin, EditText etNormalReset, EditText etMaxHours, EditText etInjectSpeed, EditText etInjectBg, TextView tvLogs, View view) {
      AutoSuspendSettings settings = AutoSuspendSettings.INSTANCE;
      settings.setEnabled(activity, swEnabled.isChecked());
      settings.setVerbose(activity, swVerbose.isChecked());
      AutoSuspendDefaults defaults = AutoSuspendDefaults.INSTANCE;
      settings.setBgGrace(activity, parseIntOr(etBgGrace, defaults.defaultBgGrace()));
      settings.setLowKph(activity, parseFloatOr(etLowKph, defaults.defaultLowKph()));
      settings.setLowWindow(activity, parseIntOr(etLowWin, defaults.defaultLowWindow()));
      settings.setHighKph(activity, parseFloatOr(etHighKph, defaults.defaultHighKph()));
      settings.setHighWindow(activity, parseIntOr(etHighWin, defaults.defaultHighWindow()));
      settings.setNormalReset(activity, parseIntOr(etNormalReset, defaults.defaultNormalReset()));
      settings.setMaxHours(activity, parseFloatOr(etMaxHours, defaults.defaultMaxHours()));
      // toFloatOrNull and toIntOrNull return null for blank or malformed text, so clearing an
      // inject field stores null instead of a default.
      settings.setInjectSpeed(activity, StringsKt.toFloatOrNull(etInjectSpeed.getText().toString()));
      settings.setInjectBg(activity, StringsKt.toIntOrNull(etInjectBg.getText().toString()));
      if (settings.isEnabled(activity)) {
         defaults.reload(activity);
      }

      resetLogView(tvLogs);
   }

   /**
    * Only the seven numeric fields change; switches and inject fields keep their text, and nothing
    * is stored until apply is pressed.
    */
   private static final void showCurrentValues(EditText etBgGrace, EditText etLowKph, EditText etLowWin, EditText etHighKph, EditText etHighWin, EditText etNormalReset, EditText etMaxHours, View view) {
      AutoSuspendDefaults defaults = AutoSuspendDefaults.INSTANCE;
      etBgGrace.setText(String.valueOf(defaults.defaultBgGrace()));
      etLowKph.setText(String.valueOf(defaults.defaultLowKph()));
      etLowWin.setText(String.valueOf(defaults.defaultLowWindow()));
      etHighKph.setText(String.valueOf(defaults.defaultHighKph()));
      etHighWin.setText(String.valueOf(defaults.defaultHighWindow()));
      etNormalReset.setText(String.valueOf(defaults.defaultNormalReset()));
      etMaxHours.setText(String.valueOf(defaults.defaultMaxHours()));
   }

   private static final void resetAndClose(AutoSuspendDebugActivity activity, View view) {
      AutoSuspendSettings settings = AutoSuspendSettings.INSTANCE;
      // The enabled check runs after clear, so defaults are reloaded only if the settings still
      // report enabled afterwards.
      settings.clear(activity);
      if (settings.isEnabled(activity)) {
         AutoSuspendDefaults.INSTANCE.reload(activity);
      }

      activity.finish();
   }

   private static final void forceSuspendAndClose(AutoSuspendDebugActivity activity, TextView tvLogs, View view) {
      // Toast duration 1 is Toast.LENGTH_LONG, and the toast is shown before the suspend is
      // forced.
      Toast.makeText(activity, StringDecoder.decode("", ""), 1).show();
      AutoSuspendSettings.INSTANCE.forceSuspend(activity);
      resetLogView(tvLogs);
      activity.finish();
   }

   private static final float parseFloatOr(EditText field, float fallback) {
      // "12.5" gives 12.5f, while empty or non-numeric text gives the fallback.
      Float parsed = StringsKt.toFloatOrNull(field.getText().toString());
      return parsed != null ? parsed.floatValue() : fallback;
   }

   private static final int parseIntOr(EditText field, int fallback) {
      // Only whole numbers parse: "7" gives 7, while "7.5" or an empty field gives the fallback.
      Integer parsed = StringsKt.toIntOrNull(field.getText().toString());
      return parsed != null ? parsed.intValue() : fallback;
   }

   private static final void resetLogView(TextView log) {
      log.setText(StringDecoder.decode("", ""));
   }

   @Override
   public void setupContent() {
      // Each view is looked up and checked non-null, so a layout missing any of these ids throws
      // here before anything is wired.
      View found = this.findViewById(R.id.sw_enabled);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final Switch swEnabled = (Switch)found;
      found = this.findViewById(R.id.sw_verbose);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final Switch swVerbose = (Switch)found;
      found = this.findViewById(R.id.et_bg_grace);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final EditText etBgGrace = (EditText)found;
      found = this.findViewById(R.id.et_low_kph);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final EditText etLowKph = (EditText)found;
      found = this.findViewById(R.id.et_low_win);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final EditText etLowWin = (EditText)found;
      found = this.findViewById(R.id.et_high_kph);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final EditText etHighKph = (EditText)found;
      found = this.findViewById(R.id.et_high_win);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final EditText etHighWin = (EditText)found;
      found = this.findViewById(R.id.et_normal_reset);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final EditText etNormalReset = (EditText)found;
      found = this.findViewById(R.id.et_max_hours);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final EditText etMaxHours = (EditText)found;
      found = this.findViewById(R.id.et_inject_speed);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final EditText etInjectSpeed = (EditText)found;
      found = this.findViewById(R.id.et_inject_bg);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final EditText etInjectBg = (EditText)found;
      found = this.findViewById(R.id.btn_apply);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      // The buttons are cast to Button but kept as View, since only click listeners are set on
      // them.
      final View btnApply = (Button)found;
      found = this.findViewById(R.id.btn_default);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final View btnDefault = (Button)found;
      found = this.findViewById(R.id.btn_clear);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final View btnClear = (Button)found;
      found = this.findViewById(R.id.btn_force);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final View btnForce = (Button)found;
      found = this.findViewById(R.id.tv_logs);
      Intrinsics.checkNotNullExpressionValue(found, StringDecoder.decode("", ""));
      final TextView tvLogs = (TextView)found;
      // Lets the log text scroll inside its own view.
      tvLogs.setMovementMethod(new ScrollingMovementMethod());
      final AutoSuspendSettings settings = AutoSuspendSettings.INSTANCE;
      // Fields start from the saved settings, not the defaults.
      swEnabled.setChecked(settings.isEnabled(this));
      swVerbose.setChecked(settings.isVerbose(this));
      etBgGrace.setText(String.valueOf(settings.getBgGrace(this)));
      etLowKph.setText(String.valueOf(settings.getLowKph(this)));
      etLowWin.setText(String.valueOf(settings.getLowWindow(this)));
      etHighKph.setText(String.valueOf(settings.getHighKph(this)));
      etHighWin.setText(String.valueOf(settings.getHighWindow(this)));
      etNormalReset.setText(String.valueOf(settings.getNormalReset(this)));
      etMaxHours.setText(String.valueOf(settings.getMaxHours(this)));
      // Inject values are optional: null leaves the field empty, and the same Number variable is
      // reused for the int value.
      Number injected = settings.getInjectSpeed(this);
      if (injected != null) {
         etInjectSpeed.setText(String.valueOf(injected.floatValue()));
      }

      injected = settings.getInjectBg(this);
      if (injected != null) {
         etInjectBg.setText(String.valueOf(injected.intValue()));
      }

      // Captured for the listeners, which pass it to the static helpers.
      final AutoSuspendDebugActivity activity = this;
      btnApply.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            applySettings(activity, swEnabled, swVerbose, etBgGrace, etLowKph, etLowWin, etHighKph, etHighWin, etNormalReset, etMaxHours, etInjectSpeed, etInjectBg, tvLogs, view);
         }
      });
      btnDefault.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            showCurrentValues(etBgGrace, etLowKph, etLowWin, etHighKph, etHighWin, etNormalReset, etMaxHours, view);
         }
      });
      btnClear.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            resetAndClose(activity, view);
         }
      });
      btnForce.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            forceSuspendAndClose(activity, tvLogs, view);
         }
      });
      // The log view starts empty on every setup.
      resetLogView(tvLogs);

      // Errors from the logging call are swallowed so they cannot abort setupContent.
      try {
         app.lorlavel.Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      } catch (Throwable e) {
      }

   }

   /**
    * The nav bar, status bar and fullscreen inset flags all return true for this screen.
    */
   @Override
   public boolean isNavBarTransparent() {
      return true;
   }

   @Override
   public boolean isStatusBarTransparent() {
      return true;
   }

   @Override
   public boolean isFullscreenInset() {
      return true;
   }

   /**
    * Left empty because setupContent finds its own views.
    */
   @Override
   public void initData() {
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_auto_suspend_debug;
   }

   public static final class Launcher {
      private Launcher() {
      }

      /**
       * Public constructor that ignores its DefaultConstructorMarker; the static launcher field
       * calls it with null.
       */
      public Launcher(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }

      public final void start(Activity activity) {
         Intrinsics.checkNotNullParameter(activity, "activity");
         // On non-debug builds the call does nothing.
         if (BuildChecker.isDebug()) {
            activity.startActivity(new Intent(activity, AutoSuspendDebugActivity.class));
         }

      }
   }
}
