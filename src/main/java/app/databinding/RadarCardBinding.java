package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.RadarView;

public abstract class RadarCardBinding extends ViewDataBinding {
  public final CardView card;

  public final AppCompatImageView icon;

  public final RadarView radar;

  public final AppCompatTextView title;

  public final AppCompatTextView stat1;

  public final AppCompatTextView stat2;

  public final AppCompatTextView stat3;

  public final AppCompatTextView stat4;

  public final AppCompatTextView stat5;

  public final AppCompatTextView stat6;

  public final AppCompatTextView stat7;

  public final AppCompatTextView stat8;

  public final AppCompatTextView stat9;

  public final AppCompatTextView stat10;

  public final AppCompatTextView stat11;

  public final AppCompatTextView stat12;

  public final AppCompatTextView stat13;

  public final View divider1;

  public final View divider2;

  public final View divider3;

  public final View divider4;

  protected RadarCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView card, AppCompatImageView icon, RadarView radar, AppCompatTextView title,
      AppCompatTextView stat1, AppCompatTextView stat2, AppCompatTextView stat3,
      AppCompatTextView stat4, AppCompatTextView stat5, AppCompatTextView stat6,
      AppCompatTextView stat7, AppCompatTextView stat8, AppCompatTextView stat9,
      AppCompatTextView stat10, AppCompatTextView stat11, AppCompatTextView stat12,
      AppCompatTextView stat13, View divider1, View divider2, View divider3, View divider4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.icon = icon;
    this.radar = radar;
    this.title = title;
    this.stat1 = stat1;
    this.stat2 = stat2;
    this.stat3 = stat3;
    this.stat4 = stat4;
    this.stat5 = stat5;
    this.stat6 = stat6;
    this.stat7 = stat7;
    this.stat8 = stat8;
    this.stat9 = stat9;
    this.stat10 = stat10;
    this.stat11 = stat11;
    this.stat12 = stat12;
    this.stat13 = stat13;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
  }
}
