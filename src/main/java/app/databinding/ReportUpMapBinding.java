/*
 * Declares the views of the report screen that holds the map: a map card with ReportUpMapView, a
 * back button, a title, eight metric text views and five separators. It has no inflate helpers, so
 * a concrete subclass built by the data binding library fills the fields once through the
 * constructor, and the fields are final after that.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.maps.views.ReportUpMapView;

public abstract class ReportUpMapBinding extends ViewDataBinding {
   public final CardView cardMap;
   public final AppCompatImageView ivBack;
   /**
    * The custom map view is held with its own type, so callers use its methods directly without
    * casting.
    */
   public final ReportUpMapView mapView;
   public final AppCompatTextView tvCalories;
   public final AppCompatTextView tvDate;
   public final AppCompatTextView tvDistance;
   public final AppCompatTextView tvDuration;
   public final AppCompatTextView tvElevation;
   public final AppCompatTextView tvHeartRate;
   public final AppCompatTextView tvPace;
   public final AppCompatTextView tvSpeed;
   public final AppCompatTextView tvTitle;
   public final View vSeparator1;
   public final View vSeparator2;
   public final View vSeparator3;
   public final View vSeparator4;
   public final View vSeparator5;

   /**
    * Arguments run card, back button, map, title, then distance, duration, speed, pace, calories,
    * heart rate, elevation and date, then separators 1 to 5. Most of them are AppCompatTextView or
    * View, so passing them out of order compiles but binds the wrong views.
    */
   protected ReportUpMapBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardMap, AppCompatImageView ivBack, ReportUpMapView mapView, AppCompatTextView tvTitle, AppCompatTextView tvDistance, AppCompatTextView tvDuration, AppCompatTextView tvSpeed, AppCompatTextView tvPace, AppCompatTextView tvCalories, AppCompatTextView tvHeartRate, AppCompatTextView tvElevation, AppCompatTextView tvDate, View vSeparator1, View vSeparator2, View vSeparator3, View vSeparator4, View vSeparator5) {
      super(_bindingComponent, _root, _localFieldCount);
      this.cardMap = cardMap;
      this.ivBack = ivBack;
      this.mapView = mapView;
      this.tvTitle = tvTitle;
      this.tvDistance = tvDistance;
      this.tvDuration = tvDuration;
      this.tvSpeed = tvSpeed;
      this.tvPace = tvPace;
      this.tvCalories = tvCalories;
      this.tvHeartRate = tvHeartRate;
      this.tvElevation = tvElevation;
      this.tvDate = tvDate;
      this.vSeparator1 = vSeparator1;
      this.vSeparator2 = vSeparator2;
      this.vSeparator3 = vSeparator3;
      this.vSeparator4 = vSeparator4;
      this.vSeparator5 = vSeparator5;
   }
}
