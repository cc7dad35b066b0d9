/*
 * Declares the title, icon, close, description, confirm and cancel views of the bottom dialog
 * layout for finishing warm-up, and inflates it detached through the data binding library. The
 * library creates the concrete binding; the default-component overload delegates to the explicit
 * one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class WarmFinishDialogBinding extends ViewDataBinding {
   public final AppCompatImageView ivClose;
   public final AppCompatImageView ivIcon;
   public final TextView tvCancel;
   public final TextView tvConfirm;
   public final TextView tvDesc;
   public final TextView tvTitle;

   /**
    * Parameter order (title, icon, close, description, confirm, cancel) differs from field order;
    * swapping two TextView arguments still compiles.
    */
   protected WarmFinishDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, AppCompatImageView ivIcon, AppCompatImageView ivClose, TextView tvDesc, TextView tvConfirm, TextView tvCancel) {
      super(_bindingComponent, _root, _localFieldCount);
      this.tvTitle = tvTitle;
      this.ivIcon = ivIcon;
      this.ivClose = ivClose;
      this.tvDesc = tvDesc;
      this.tvConfirm = tvConfirm;
      this.tvCancel = tvCancel;
   }

   public static WarmFinishDialogBinding inflate(LayoutInflater inflater) {
      // Uses the default DataBindingComponent, null unless one has been set.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static WarmFinishDialogBinding inflate(LayoutInflater inflater, Object component) {
      // The null parent and attach set to false leave the view unattached for the caller to place,
      // for example as dialog content.
      return (WarmFinishDialogBinding) inflateInternal(inflater, R.layout.layout_bottom_dialog_warm_finish, null, false, component);
   }
}
