/*
 * Holds the views of the third share mode layout: a card, an icon, a CircleImageView, a RadarView,
 * fourteen stat text views and five dividers. It has no inflate methods. A subclass builds it and
 * passes the views to the constructor, which keeps each in a final, non-null field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.CircleImageView;
import running.tracker.gps.map.views.RadarView;

public abstract class ShareModeThreeBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final CircleImageView avatarView;
    @NonNull
    public final RadarView radarView;
    /**
     * statText1 to statText14 are bound purely by argument position, and the constructor copies
     * each argument into the field with the same number. A subclass passing them out of order
     * would point names at the wrong views.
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
    @NonNull
    public final AppCompatTextView statText14;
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

  protected ShareModeThreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, AppCompatImageView iconView, CircleImageView avatarView,
      RadarView radarView, AppCompatTextView statText1, AppCompatTextView statText2,
      AppCompatTextView statText3, AppCompatTextView statText4, AppCompatTextView statText5,
      AppCompatTextView statText6, AppCompatTextView statText7, AppCompatTextView statText8,
      AppCompatTextView statText9, AppCompatTextView statText10, AppCompatTextView statText11,
      AppCompatTextView statText12, AppCompatTextView statText13, AppCompatTextView statText14,
      View divider1, View divider2, View divider3, View divider4, View divider5) {
    // The base class first receives the binding component, root view and count of tracked local
    // fields; the 23 view fields are assigned afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.iconView = iconView;
    this.avatarView = avatarView;
    this.radarView = radarView;
    // The fields are final, so each is set once here and cannot be replaced later; using a
    // different view means building a new binding.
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
    this.statText14 = statText14;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
  }
}
