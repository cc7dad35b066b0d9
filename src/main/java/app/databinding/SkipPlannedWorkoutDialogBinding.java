/*
 * Declares the title, message and close views of the skip-planned-workout dialog layout and
 * inflates it through the data binding library with a caller-chosen parent and attach flag. The
 * text fields are typed as plain TextView, so any TextView subclass in the layout fits.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class SkipPlannedWorkoutDialogBinding extends ViewDataBinding {
   public final AppCompatImageView ivClose;
   public final TextView tvMessage;
   public final TextView tvTitle;

   /**
    * The order is title, message, then close icon; it differs from the field declaration order.
    */
   protected SkipPlannedWorkoutDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, TextView tvMessage, AppCompatImageView ivClose) {
      super(_bindingComponent, _root, _localFieldCount);
      this.tvTitle = tvTitle;
      this.tvMessage = tvMessage;
      this.ivClose = ivClose;
   }

   public static SkipPlannedWorkoutDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // Uses the default DataBindingComponent, null unless one has been set.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static SkipPlannedWorkoutDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      // root and attachToRoot go straight to the inflater; attaching needs a non-null root.
      return (SkipPlannedWorkoutDialogBinding) inflateInternal(inflater, R.layout.dialog_skip_planned_workout, root, attachToRoot, component);
   }
}
