/*
 * Wraps a platform TimePicker in a themed alert dialog that starts at the given hour and minute
 * and reports the chosen time through OnTimeSetListener when OK is pressed. Calling show builds a
 * new dialog from a Builder around a freshly inflated picker instead of showing this instance's
 * own content, so the title must be set before show. The static helpers walk a view tree and
 * recolour the divider of every NumberPicker they find.
 */
package app.dialog2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import app.util2.StringDecoder;

import java.lang.reflect.Field;

import running.tracker.gps.map.R;

public class TimePickerDialog extends ThemedAlertDialog {
   private Context context;
   private int hour;
   private int minute;
   private OnTimeSetListener listener;
   private String title = "";
   private TimePicker timePicker;

   /**
    * Looks through the picker's own declared fields for the one with the decoded name and replaces
    * its value with a solid ColorDrawable. Superclass fields are not searched, and any access,
    * argument or resource error is swallowed, leaving the default divider.
    */
   private static void setDividerColor(NumberPicker picker, int color) {
      final Field[] pickerFields = picker.getClass().getDeclaredFields();
      for (Field pf : pickerFields) {
         if (pf.getName().equals(StringDecoder.decode("", ""))) {
            pf.setAccessible(true);
            try {
               ColorDrawable colorDrawable = new ColorDrawable(color);
               pf.set(picker, colorDrawable);
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (Resources.NotFoundException e) {
            }
         }
      }
   }

   @TargetApi(11)
   public static void setPickerColorRecursive(ViewGroup parent, int color) {
      if (parent instanceof NumberPicker) {
         setDividerColor((NumberPicker) parent, color);
      } else {
         int count = parent.getChildCount();
         for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof NumberPicker) {
               setDividerColor((NumberPicker) child, color);
            } else if (child instanceof ViewGroup) {
               setPickerColorRecursive((ViewGroup) child, color);
            }
         }
      }
   }

   public TimePickerDialog(Context context, int hour, int minute, OnTimeSetListener listener) {
      super(context);
      this.context = context;
      this.hour = hour;
      this.minute = minute;
      this.listener = listener;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   @Override
   public void show() {
      showDialog();
   }

   public void showDialog() {
      View view = LayoutInflater.from(this.context).inflate(R.layout.npc_dialog_time_picker, null);
      this.timePicker = (TimePicker) view.findViewById(R.id.timePicker);
      setPickerColorRecursive(this.timePicker, this.context.getResources().getColor(R.color.black_18));

      // 393216 is ViewGroup.FOCUS_BLOCK_DESCENDANTS, which keeps the picker's inner fields from
      // taking focus.
      this.timePicker.setDescendantFocusability(393216);
      // The 12- or 24-hour display follows the device's system setting, while setCurrentHour
      // always takes the hour in 0 to 23 form.
      this.timePicker.setIs24HourView(DateFormat.is24HourFormat(this.context));
      this.timePicker.setCurrentHour(this.hour);
      this.timePicker.setCurrentMinute(this.minute);
      AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this.context);
      if (!this.title.equals("")) {
         builder.setTitle(this.title);
      }

      builder.setView(view);
      builder.setPositiveButton(this.context.getString(R.string.ok).toUpperCase(), new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialogInterface, int i) {
            // Reads the picker's values when OK is pressed, not the ones passed to the
            // constructor.
            if (TimePickerDialog.this.listener != null) {
               TimePickerDialog.this.listener.onTimeSet(TimePickerDialog.this.timePicker.getCurrentHour(), TimePickerDialog.this.timePicker.getCurrentMinute());
            }
         }
      });
      // Cancel only closes the dialog; the listener is not called.
      builder.setNegativeButton(this.context.getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialogInterface, int i) {
         }
      });
      builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialogInterface) {
         }
      });
      builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialogInterface) {
         }
      });
      builder.create().show();
   }

   public interface OnTimeSetListener {
      void onTimeSet(int hour, int minute);
   }
}
