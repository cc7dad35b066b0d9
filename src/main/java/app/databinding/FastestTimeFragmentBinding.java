/*
 * Declares the three view fields of the fastest-time statistics layout and inflates that layout
 * through the data binding library, which creates the concrete binding for it. Both inflate
 * overloads produce a view with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public abstract class FastestTimeFragmentBinding extends ViewDataBinding {
   public final AppCompatImageView ivIcon;
   public final RecyclerView rvFastest;
   public final AppCompatTextView tvEmpty;

   protected FastestTimeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivIcon, RecyclerView rvFastest, AppCompatTextView tvEmpty) {
      super(_bindingComponent, _root, _localFieldCount);
      this.ivIcon = ivIcon;
      this.rvFastest = rvFastest;
      this.tvEmpty = tvEmpty;
   }

   public static FastestTimeFragmentBinding inflate(LayoutInflater inflater) {
      // Uses the process-wide default DataBindingComponent, which is null unless one has been set.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static FastestTimeFragmentBinding inflate(LayoutInflater inflater, Object component) {
      // Because the parent is null and attach is false, the inflated root is detached and gets no
      // layout params from a parent.
      return (FastestTimeFragmentBinding) inflateInternal(inflater, R.layout.fragment_stat_fastest_time, null, false, component);
   }
}
