/*
 * Binds the fourth share mode fragment layout: a card, a map icon, a RadarView, a title, thirteen
 * stat text views and five dividers. The inflate methods build it from
 * R.layout.fragment_share_mode_four. A subclass constructor receives the views found in the
 * layout, and this class keeps each in a final, non-null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.RadarView;

public abstract class ShareModeFourBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final AppCompatImageView mapIcon;
    @NonNull
    public final RadarView radarView;
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * statText1 to statText13 are bound by position: each constructor argument lands in the field
     * with the same number. Swapping two arguments silently swaps which view each name refers to.
     */
    @NonNull
    public final AppCompatTextView statText1;
    @NonNull
    public final AppCompatTextView statText2;
    @NonNull
    public final AppCompatTextView statText3;
    @NonNull
    public final AppCompatTextView statText4;
    @NonNull
    public final AppCompatTextView statText5;
    @NonNull
    public final AppCompatTextView statText6;
    @NonNull
    public final AppCompatTextView statText7;
    @NonNull
    public final AppCompatTextView statText8;
    @NonNull
    public final AppCompatTextView statText9;
    @NonNull
    public final AppCompatTextView statText10;
    @NonNull
    public final AppCompatTextView statText11;
    @NonNull
    public final AppCompatTextView statText12;
    @NonNull
    public final AppCompatTextView statText13;
    /**
     * divider1 to divider5 follow the same positional rule.
     */
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final View divider5;

  protected ShareModeFourBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, AppCompatImageView mapIcon, RadarView radarView, AppCompatTextView titleText,
      AppCompatTextView statText1, AppCompatTextView statText2, AppCompatTextView statText3,
      AppCompatTextView statText4, AppCompatTextView statText5, AppCompatTextView statText6,
      AppCompatTextView statText7, AppCompatTextView statText8, AppCompatTextView statText9,
      AppCompatTextView statText10, AppCompatTextView statText11, AppCompatTextView statText12,
      AppCompatTextView statText13, View divider1, View divider2, View divider3, View divider4,
      View divider5) {
    // The base ViewDataBinding gets the component, root and count of tracked local fields before
    // the 22 view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.mapIcon = mapIcon;
    this.radarView = radarView;
    this.titleText = titleText;
    this.statText1 = statText1;
    this.statText2 = statText2;
    this.statText3 = statText3;
    this.statText4 = statText4;
    this.statText5 = statText5;
    this.statText6 = statText6;
    this.statText7 = statText7;
    this.statText8 = statText8;
    this.statText9 = statText9;
    this.statText10 = statText10;
    this.statText11 = statText11;
    this.statText12 = statText12;
    this.statText13 = statText13;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
  }

  @NonNull
  public static ShareModeFourBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareModeFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToParent false, so the root comes back detached and without
    // parent-based layout params. The caller must add it to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_mode_four, null, false, component);
  }
}
