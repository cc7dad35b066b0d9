/*
 * Fills a RecyclerView with workout history cards. Each card shows a feeling icon, a note or
 * greeting, duration, distance, pace, calories, date and time, plus a route, a share bitmap or a
 * placeholder image. The adapter works out the unit system, unit label, date and time formats and
 * map size once, then hands them to every holder it creates. refreshUnits reloads only the unit
 * setting and rebinds every row. New data arrives through submitWorkouts, which diffs old and new
 * snapshots with WorkoutDiffCallback. Each holder bind also mirrors constraints for right-to-left
 * locales and shrinks the unit labels when the stats row overflows the map width.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ReportFragment;

import app.util.TempFileManager;
import app.util.FeelingUtils;
import app.util.DebouncedClickListener;
import app.util.NumberFormatter;
import app.util.CalendarUtil;
import app.util.ScreenUtils;
import app.util.LocaleUtil;

import app.util2.StringDecoder;

import app.media.UnitConverter;

import app.databinding.ProfileActivityBinding;

import build.BuildChecker;

import config.SettingsFlags;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;

import app.util.FormatHelper;

public final class WorkoutHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Starts empty and is only ever replaced as a whole in submitWorkouts, never edited in place by
    * this class.
    */
   private List<ReportFragment.WorkoutItem> workouts = new ArrayList<>();
   private final Drawable activityIcon;
   /**
    * 0 selects the kilometre label and unconverted distances. Any other value selects the mile
    * label, the other distance label and conversion through UnitConverter.
    */
   private int unitSystem;
   private String paceUnit;
   private SimpleDateFormat dateFormat;
   private SimpleDateFormat timeFormat;
   /**
    * Pixel width shared with every holder. It sizes the route view and the loaded share bitmap,
    * and it is the width the stats row is checked against.
    */
   private final float mapWidth;
   private final float mapHeight;

   public WorkoutHistoryAdapter(Context context) {
      super();
      Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
      this.activityIcon = context.getDrawable(R.drawable.vector_ic_profile_activity_time_pre);
      this.unitSystem = NumberFormatter.getUnitType(context);
      String unitLabel;
      if (this.unitSystem != 0) {
         unitLabel = context.getString(R.string.unit_miles);
         Intrinsics.checkNotNull(unitLabel);
         this.paceUnit = unitLabel;
      } else {
         unitLabel = context.getString(R.string.unit_kilometers);
         Intrinsics.checkNotNull(unitLabel);
         this.paceUnit = unitLabel;
      }

      this.dateFormat = CalendarUtil.getFullDateFormat(context);
      this.timeFormat = CalendarUtil.getTimeFormat24or12(context);
      // Screen width minus 26dp. For example, a 1080 px screen at density 3 gives 1080 - 78 = 1002
      // px.
      this.mapWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 26.0F);
      // Keeps a 349:250 aspect ratio, so 1002 px wide gives 1002 * 250 / 349 ≈ 717.8 px high.
      this.mapHeight = this.mapWidth * 250.0F / 349.0F;
   }

   public final void submitWorkouts(List<ReportFragment.WorkoutItem> list) {
      Intrinsics.checkNotNullParameter(list, "list");
      // Both lists are copied so the diff compares fixed snapshots even if the caller later
      // changes its list.
      List oldWorkouts = CollectionsKt.toList(this.workouts);
      List newWorkouts = CollectionsKt.toList(list);
      DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new WorkoutDiffCallback(oldWorkouts, newWorkouts));
      Intrinsics.checkNotNullExpressionValue(diffResult, StringDecoder.decode("", ""));
      // A fresh mutable copy is assigned before dispatching. That way getItemCount and the binds
      // started by the dispatched updates already see the new list, and the caller's list is not
      // kept.
      this.workouts = CollectionsKt.toMutableList(list);
      diffResult.dispatchUpdatesTo(this);
   }

   /**
    * Only the unit system and its label are reloaded. The date and time formats and the map size
    * keep their constructor values. notifyDataSetChanged then rebinds every visible row with the
    * new unit.
    */
   public final void refreshUnits(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      String unitLabel;
      this.unitSystem = NumberFormatter.getUnitType(context);
      if (this.unitSystem != 0) {
         unitLabel = context.getString(R.string.unit_miles);
         Intrinsics.checkNotNull(unitLabel);
         this.paceUnit = unitLabel;
      } else {
         unitLabel = context.getString(R.string.unit_kilometers);
         Intrinsics.checkNotNull(unitLabel);
         this.paceUnit = unitLabel;
      }

      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.workouts.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      ((WorkoutHistoryViewHolder) holder).bind(this.workouts.get(position), this.unitSystem, this.paceUnit, this.activityIcon);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      ProfileActivityBinding binding = ProfileActivityBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
      // The formats and sizes are passed once per holder, so each holder keeps the values it had
      // when it was created.
      return new WorkoutHistoryViewHolder(binding, this.dateFormat, this.timeFormat, this.mapWidth, this.mapHeight);
   }

   @Override
   public void onViewRecycled(RecyclerView.ViewHolder holder) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      super.onViewRecycled(holder);
   }

   public static final class WorkoutHistoryViewHolder extends RecyclerView.ViewHolder {
      private final ProfileActivityBinding binding;
      private Context context;
      private final SimpleDateFormat dateFormat;
      private final SimpleDateFormat timeFormat;
      private final float mapWidth;
      private final float mapHeight;

      /**
       * Maps feeling values 1 to 4 to their icons. Any other value returns 0, which bind treats as
       * "no icon".
       */
      private final int getFeelIcon(int feel) {
         int iconRes;
         switch(feel) {
         case 1:
            iconRes = R.drawable.ic_train_feel_easy;
            break;
         case 2:
            iconRes = R.drawable.ic_train_feel_moderate;
            break;
         case 3:
            iconRes = R.drawable.ic_train_feel_challenge;
            break;
         case 4:
            iconRes = R.drawable.ic_train_feel_exhausting;
            break;
         default:
            iconRes = 0;
         }

         return iconRes;
      }

      public WorkoutHistoryViewHolder(ProfileActivityBinding binding, SimpleDateFormat dateFormat, SimpleDateFormat timeFormat, float mapWidth, float mapHeight) {
         super(binding.getRoot());
         Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
         this.binding = binding;
         this.dateFormat = dateFormat;
         this.timeFormat = timeFormat;
         this.mapWidth = mapWidth;
         this.mapHeight = mapHeight;
         Context rootContext = binding.getRoot().getContext();
         Intrinsics.checkNotNullExpressionValue(rootContext, StringDecoder.decode("", ""));
         this.context = rootContext;

         // The route view's lifecycle is started once per holder, with touch disabled and no
         // bearing point, so binds only need to set a polyline. Any exception is printed and
         // swallowed, so the holder is still built even if the map view fails to start.
         try {
            binding.locationLineView.onCreate(null);
            binding.locationLineView.setIsOnTouch(false);
            binding.locationLineView.setPathColor(Color.parseColor(StringDecoder.decode("", "")));
            binding.locationLineView.onResume();
            binding.locationLineView.setHasBearingPoint(false);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

      public final void bind(ReportFragment.WorkoutItem workoutHistoryBase, int unitSystem, String paceUnit, Drawable icon) {
         Intrinsics.checkNotNullParameter(workoutHistoryBase, "workoutHistoryBase");
         Intrinsics.checkNotNullParameter(paceUnit, "paceUnit");
         // A zero result hides both the icon and vFirst. Otherwise both are shown (0 and 8 are
         // View.VISIBLE and View.GONE).
         int icon1 = this.getFeelIcon(workoutHistoryBase.j);
         if (icon1 != 0) {
            this.binding.ivSecond.setImageResource(icon1);
            this.binding.ivSecond.setVisibility(0);
            this.binding.vFirst.setVisibility(0);
         } else {
            this.binding.ivSecond.setVisibility(8);
            this.binding.vFirst.setVisibility(8);
         }

         // The note m is used only when it is non-null and non-empty. Otherwise the text falls
         // back to a greeting that FeelingUtils derives from the timestamp d.
         CharSequence note = workoutHistoryBase.m;
         if (note != null) {
            if (note.length() != 0) {
               this.binding.tvFirst.setText(workoutHistoryBase.m);
            } else {
               this.binding.tvFirst.setText(FeelingUtils.getGreeting(this.context, workoutHistoryBase.d));
            }
         } else {
            this.binding.tvFirst.setText(FeelingUtils.getGreeting(this.context, workoutHistoryBase.d));
         }

         this.binding.tvEleventh.setText(NumberFormatter.formatHoursMinutesSeconds(workoutHistoryBase.h));
         String distanceLabel;
         // Uses the same unit test as the distance conversion below, so the label always matches
         // the number it sits next to.
         if (unitSystem != 0) {
            distanceLabel = this.context.getString(2131821862);
            Intrinsics.checkNotNull(distanceLabel);
         } else {
            distanceLabel = this.context.getString(2131821859);
            Intrinsics.checkNotNull(distanceLabel);
         }

         // The field e divided by 1000 is treated as kilometres. For example, 5000 gives 5, which
         // is passed to kmToMiles when unitSystem is non-zero.
         float distanceKm = workoutHistoryBase.e / 1000;
         float distance;
         if (unitSystem != 0) {
            distance = UnitConverter.kmToMiles(distanceKm);
         } else {
            distance = distanceKm;
         }

         this.binding.tvSeventh.setText(NumberFormatter.formatDistance(distance));
         this.binding.tvEighth.setText(distanceLabel);
         // getCappedPace is given the raw field f and the unit system. Its result is truncated to
         // whole units before FormatHelper.formatMinutes formats it.
         float pace = NumberFormatter.getCappedPace(workoutHistoryBase.f, unitSystem);
         this.binding.tvThird.setText(FormatHelper.formatMinutes((int) pace));
         this.binding.tvFourth.setText(paceUnit);
         // Both unit labels are reset to sp_17 on every bind. The overflow check at the end
         // multiplies the current text size, so without this reset a recycled holder would shrink
         // its labels again on each bind.
         this.binding.tvFourth.setTextSize(0, this.context.getResources().getDimension(R.dimen.sp_17));
         this.binding.tvEighth.setTextSize(0, this.context.getResources().getDimension(R.dimen.sp_17));
         // Calories are truncated, not rounded. For example, a g of 312.7 shows as "312" followed
         // by the calories string.
         this.binding.tvFifth.setText((int) workoutHistoryBase.g + this.context.getString(R.string.calories));
         this.binding.tvNinth.setText(workoutHistoryBase.o);
         View descriptionView = this.binding.tvNinth;
         CharSequence description = workoutHistoryBase.o;
         int descriptionVisibility;
         // The description is shown only when o is non-null and non-empty. Otherwise it is removed
         // from layout.
         if (description != null) {
            if (description.length() != 0) {
               descriptionVisibility = 0;
            } else {
               descriptionVisibility = 8;
            }
         } else {
            descriptionVisibility = 8;
         }

         descriptionView.setVisibility(descriptionVisibility);
         // A null formatter sets null text, which leaves the date or time view empty.
         this.binding.tvTwelfth.setText(this.dateFormat != null ? this.dateFormat.format(workoutHistoryBase.d) : null);
         this.binding.tvThirteenth.setText(this.timeFormat != null ? this.timeFormat.format(workoutHistoryBase.d) : null);
         ConstraintLayout.LayoutParams descriptionLayout = null;
         ConstraintLayout.LayoutParams dateLayout = null;
         ConstraintLayout.LayoutParams topIconLayout = null;
         ConstraintLayout.LayoutParams timeLayout = null;
         // Each cast is guarded, so if a view's params are not ConstraintLayout ones, that
         // adjustment is skipped instead of throwing.
         ViewGroup.LayoutParams descriptionParams = this.binding.tvNinth.getLayoutParams();
         if (descriptionParams instanceof ConstraintLayout.LayoutParams) {
            descriptionLayout = (ConstraintLayout.LayoutParams) descriptionParams;
         }

         ViewGroup.LayoutParams dateParams = this.binding.tvTwelfth.getLayoutParams();
         ViewGroup.LayoutParams topIconParams = this.binding.ivTop.getLayoutParams();
         ViewGroup.LayoutParams timeParams = this.binding.tvThirteenth.getLayoutParams();
         // Mirrors the date row and the description alignment for right-to-left layouts.
         if (LocaleUtil.isRtl(this.context)) {
            // Both branches set every touched field, so a recycled holder never keeps the
            // direction of its previous bind.
            if (descriptionLayout != null) {
               descriptionLayout.horizontalBias = 1.0F;
            }

            this.binding.tvNinth.setGravity(8388613);
            this.binding.tvTwelfth.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            if (dateParams instanceof ConstraintLayout.LayoutParams) {
               dateLayout = (ConstraintLayout.LayoutParams) dateParams;
            }

            if (dateLayout != null) {
               // -1 clears a constraint and 0 ties it to the parent. The date therefore hangs from
               // the parent's end, ivTop sits before the date, and the time sits before ivTop.
               dateLayout.startToStart = -1;
               dateLayout.endToEnd = 0;
            }

            if (topIconParams instanceof ConstraintLayout.LayoutParams) {
               topIconLayout = (ConstraintLayout.LayoutParams) topIconParams;
            }

            if (topIconLayout != null) {
               topIconLayout.startToEnd = -1;
               topIconLayout.endToStart = this.binding.tvTwelfth.getId();
            }

            if (timeParams instanceof ConstraintLayout.LayoutParams) {
               timeLayout = (ConstraintLayout.LayoutParams) timeParams;
            }

            if (timeLayout != null) {
               timeLayout.startToEnd = -1;
               timeLayout.endToStart = this.binding.ivTop.getId();
            }
         } else {
            if (descriptionLayout != null) {
               descriptionLayout.horizontalBias = 0.0F;
            }

            this.binding.tvNinth.setGravity(8388611);
            this.binding.tvTwelfth.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            if (dateParams instanceof ConstraintLayout.LayoutParams) {
               dateLayout = (ConstraintLayout.LayoutParams) dateParams;
            }

            if (dateLayout != null) {
               // Mirror of the branch above: the date is tied to the parent's start, ivTop follows
               // the date, and the time follows ivTop.
               dateLayout.startToStart = 0;
               dateLayout.endToEnd = -1;
            }

            if (topIconParams instanceof ConstraintLayout.LayoutParams) {
               topIconLayout = (ConstraintLayout.LayoutParams) topIconParams;
            }

            if (topIconLayout != null) {
               topIconLayout.startToEnd = this.binding.tvTwelfth.getId();
               topIconLayout.endToStart = -1;
            }

            if (timeParams instanceof ConstraintLayout.LayoutParams) {
               timeLayout = (ConstraintLayout.LayoutParams) timeParams;
            }

            if (timeLayout != null) {
               timeLayout.startToEnd = this.binding.ivTop.getId();
               timeLayout.endToStart = -1;
            }
         }

         // When r is set, the card shows a share bitmap named by b, loaded at the truncated map
         // size, and hides every other image view.
         if (workoutHistoryBase.r) {
            this.binding.ivThird.setVisibility(8);
            this.binding.scalingImage.setVisibility(8);
            this.binding.ivFirst.setVisibility(0);
            this.binding.locationLineView.setVisibility(8);
            TempFileManager fileManager = TempFileManager.INSTANCE;
            String shareName = workoutHistoryBase.b;
            Intrinsics.checkNotNullExpressionValue(shareName, StringDecoder.decode("", ""));
            Bitmap bitmap = fileManager.loadShareBitmap(this.context, shareName, (int) this.mapWidth, (int) this.mapHeight);
            this.binding.ivFirst.setImageBitmap(bitmap);
         } else {
            // A route is drawn only when E and z are both non-null and E has at least one point.
            if (workoutHistoryBase.E != null && workoutHistoryBase.z != null && workoutHistoryBase.E.getPoints().size() > 0) {
               this.binding.ivFirst.setVisibility(8);
               this.binding.ivThird.setVisibility(8);
               this.binding.scalingImage.setVisibility(8);
               this.binding.locationLineView.setVisibility(0);
               WorkoutHistoryViewHolder holder = this;
               // The posted scaleMap runs after this bind returns, so the view has been laid out
               // and setPolyline below has already run when the camera is updated.
               this.binding.locationLineView.post(() -> scaleMap(holder));
               this.binding.locationLineView.setPolyline(workoutHistoryBase.E, workoutHistoryBase.z);
            } else {
               this.binding.ivFirst.setVisibility(8);
               this.binding.locationLineView.setVisibility(8);
               // Without a route, an empty address shows a treadmill placeholder. Gender 1 gets
               // the first drawable and any other value gets the female variant. Otherwise the
               // default map image is shown.
               if (workoutHistoryBase.isAddressEmpty()) {
                  this.binding.ivThird.setVisibility(8);
                  this.binding.scalingImage.setVisibility(0);
                  this.binding.scalingImage.setImageResource(NumberFormatter.getGender(this.context) == 1 ? R.drawable.ic_share_default_treadmill : R.drawable.ic_share_default_treadmill_female);
               } else {
                  this.binding.scalingImage.setVisibility(8);
                  this.binding.ivThird.setVisibility(0);
                  this.binding.ivThird.setImageResource(R.drawable.ic_share_default_map);
               }
            }

            // When mapDisabled is set on a non-emulator device, any choice made above is
            // overridden with the default map image. This check is never reached when r is set.
            if (!BuildChecker.isEmulator() && SettingsFlags.mapDisabled) {
               this.binding.scalingImage.setVisibility(8);
               this.binding.ivThird.setVisibility(0);
               this.binding.ivFirst.setVisibility(8);
               this.binding.locationLineView.setVisibility(8);
               this.binding.ivThird.setImageResource(R.drawable.ic_share_default_map);
            }
         }

         // The listener is replaced on every bind so it opens the current workout b.
         // DetailsActivity is started only when the holder's context is an Activity. Otherwise the
         // click does nothing.
         this.binding.getRoot().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
               Context viewContext = WorkoutHistoryViewHolder.this.context;
               Activity activityContext;
               if (viewContext instanceof Activity) {
                  activityContext = (Activity) viewContext;
               } else {
                  activityContext = null;
               }

               if (activityContext != null) {
                  DetailsActivity.start(activityContext, workoutHistoryBase.b, false, false, false, false);
               }

            }
         });
         // measure(0, 0) uses an unspecified spec, so each view reports its natural width at the
         // text and sizes just set.
         this.binding.tvTenth.measure(0, 0);
         this.binding.tvEleventh.measure(0, 0);
         this.binding.tvSecond.measure(0, 0);
         this.binding.tvThird.measure(0, 0);
         this.binding.tvFourth.measure(0, 0);
         this.binding.tvSixth.measure(0, 0);
         this.binding.tvSeventh.measure(0, 0);
         this.binding.tvEighth.measure(0, 0);
         // Each column is as wide as its wider line: the companion view or the value, with the
         // unit or label width added for pace and distance.
         float durationWidth = (float) Math.max(this.binding.tvTenth.getMeasuredWidth(), this.binding.tvEleventh.getMeasuredWidth());
         float paceWidth = (float) Math.max(this.binding.tvSecond.getMeasuredWidth(), this.binding.tvThird.getMeasuredWidth() + this.binding.tvFourth.getMeasuredWidth());
         float distanceWidth = (float) Math.max(this.binding.tvSixth.getMeasuredWidth(), this.binding.tvSeventh.getMeasuredWidth() + this.binding.tvEighth.getMeasuredWidth());
         float contentWidth = durationWidth + paceWidth + distanceWidth;
         float gap = this.context.getResources().getDimension(R.dimen.dp_31);
         // Leaves room for two dp_31 gaps between the three columns. A negative result is the
         // number of pixels the row overflows the map width.
         float remainingWidth = this.mapWidth - (contentWidth + gap * (float) 2);
         // Shrinks the unit labels when the stats row does not fit the card width.
         if (remainingWidth < (float) 0) {
            // Scales the two unit labels by the share of overflow they must absorb, clamped to
            // 0.1..1. For example, a 20 px overflow with unit widths of 40 and 60 gives 1 - 20/100
            // = 0.8. A 150 px overflow gives -0.5, which is clamped to 0.1.
            float scaleFactor = Math.min(1.0F, Math.max(0.1F, 1.0F - Math.abs(remainingWidth) / (float) (this.binding.tvFourth.getMeasuredWidth() + this.binding.tvEighth.getMeasuredWidth())));
            this.binding.tvFourth.setTextSize(0, this.binding.tvFourth.getTextSize() * scaleFactor);
            this.binding.tvEighth.setTextSize(0, this.binding.tvEighth.getTextSize() * scaleFactor);
         }

      }

      // Runs after layout: sizes the route view and the padding around its bounds.
      private static void scaleMap(WorkoutHistoryViewHolder holder) {
         int width = (int) holder.mapWidth;
         int height = (int) holder.mapHeight;
         LocationTrackerLineView lineView = holder.binding.locationLineView;
         int padding = 0;
         lineView.setOnlySize(width, height, 0);
         // Despite its name, this is the smaller side of the map, and it is used for the square
         // bounds below.
         int maxSize = Math.min(width, height);
         // 16% of the smaller side. For example, a 1002 x 717 map gives (int) 114.72 = 114 px.
         int defaultPadding = (int) (maxSize * 0.16);
         // A zero width or height leaves the padding at 0.
         if ((int) holder.mapWidth != 0 && (int) holder.mapHeight != 0) {
            int minSide = Math.min(width, height);
            padding = defaultPadding > minSide / 2 ? minSide / 4 : defaultPadding;
         }

         // Bounds are a square of the smaller side with the computed padding. updateCamera then
         // fits the route that setPolyline set during bind.
         holder.binding.locationLineView.setBoundsSize(maxSize, maxSize, padding);
         holder.binding.locationLineView.updateCamera();
      }
   }

   /**
    * Compares the two snapshots made in submitWorkouts. Entries with equal a but differing
    * contentEquals results are reported as changed and rebound. Entries equal on both checks cause
    * no update.
    */
   public static final class WorkoutDiffCallback extends DiffUtil.Callback {
      private final List<ReportFragment.WorkoutItem> oldList;
      private final List<ReportFragment.WorkoutItem> newList;

      public WorkoutDiffCallback(List<? extends ReportFragment.WorkoutItem> oldList, List<? extends ReportFragment.WorkoutItem> newList) {
         super();
         Intrinsics.checkNotNullParameter(oldList, StringDecoder.decode("", ""));
         Intrinsics.checkNotNullParameter(newList, StringDecoder.decode("", ""));
         this.oldList = (List<ReportFragment.WorkoutItem>) oldList;
         this.newList = (List<ReportFragment.WorkoutItem>) newList;
      }

      // Content check between an old and a new entry.
      @Override
      public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
         return this.oldList.get(oldItemPosition).contentEquals(this.newList.get(newItemPosition));
      }

      // Same workout when the ids match.
      @Override
      public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
         return this.oldList.get(oldItemPosition).a == this.newList.get(newItemPosition).a;
      }

      // Size of the new list.
      @Override
      public int getNewListSize() {
         return this.newList.size();
      }

      // Size of the old list.
      @Override
      public int getOldListSize() {
         return this.oldList.size();
      }
   }
}
