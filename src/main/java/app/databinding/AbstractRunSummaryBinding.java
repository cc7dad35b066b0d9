package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.CircleImageView;

/** Binding of the share-statistics data card (with the user's name and photo); RunSummaryBinding builds it. */
public abstract class AbstractRunSummaryBinding extends ViewDataBinding {

    public final Barrier barrierDistanceEnd;
    public final CircleImageView loginIv;
    public final AppCompatTextView tvAvgPace;
    public final AppCompatTextView tvAvgPaceValue;
    public final AppCompatTextView tvCalories;
    public final AppCompatTextView tvCaloriesValue;
    public final AppCompatTextView tvDistance;
    public final AppCompatTextView tvDistanceValue;
    public final AppCompatTextView tvHeart;
    public final AppCompatTextView tvHeartValue;
    public final AppCompatTextView tvLoginName;
    public final AppCompatTextView tvMovingTime;
    public final AppCompatTextView tvMovingTimeValue;
    public final AppCompatTextView tvSteps;
    public final AppCompatTextView tvStepsValue;
    public final AppCompatTextView tvTime;
    public final AppCompatTextView tvWater;
    public final AppCompatTextView tvWaterValue;
    public final View vAvatarBg;
    public final View vDividerAvgPace;
    public final View vDividerCal;
    public final View vDividerSteps;
    public final View vDividerWater;
    public final View vSpaceAvgPaceBottom;
    public final View vSpaceAvgPaceTop;
    public final View vSpaceCalBottom;
    public final View vSpaceCalTop;
    public final View vSpaceHeartBottom;
    public final View vSpaceHeartTop;
    public final View vSpaceStepsBottom;
    public final View vSpaceStepsTop;
    public final View vSpaceWaterBottom;
    public final View vSpaceWaterTop;

    protected AbstractRunSummaryBinding(Object bindingComponent, View root, int localFieldCount,
            Barrier barrierDistanceEnd, CircleImageView loginIv, AppCompatTextView tvAvgPace,
            AppCompatTextView tvAvgPaceValue, AppCompatTextView tvCalories,
            AppCompatTextView tvCaloriesValue, AppCompatTextView tvDistance,
            AppCompatTextView tvDistanceValue, AppCompatTextView tvHeart, AppCompatTextView tvHeartValue,
            AppCompatTextView tvLoginName, AppCompatTextView tvMovingTime,
            AppCompatTextView tvMovingTimeValue, AppCompatTextView tvSteps, AppCompatTextView tvStepsValue,
            AppCompatTextView tvTime, AppCompatTextView tvWater, AppCompatTextView tvWaterValue,
            View vAvatarBg, View vDividerAvgPace, View vDividerCal, View vDividerSteps, View vDividerWater,
            View vSpaceAvgPaceBottom, View vSpaceAvgPaceTop, View vSpaceCalBottom, View vSpaceCalTop,
            View vSpaceHeartBottom, View vSpaceHeartTop, View vSpaceStepsBottom, View vSpaceStepsTop,
            View vSpaceWaterBottom, View vSpaceWaterTop) {
        super(bindingComponent, root, localFieldCount);
        this.barrierDistanceEnd = barrierDistanceEnd;
        this.loginIv = loginIv;
        this.tvAvgPace = tvAvgPace;
        this.tvAvgPaceValue = tvAvgPaceValue;
        this.tvCalories = tvCalories;
        this.tvCaloriesValue = tvCaloriesValue;
        this.tvDistance = tvDistance;
        this.tvDistanceValue = tvDistanceValue;
        this.tvHeart = tvHeart;
        this.tvHeartValue = tvHeartValue;
        this.tvLoginName = tvLoginName;
        this.tvMovingTime = tvMovingTime;
        this.tvMovingTimeValue = tvMovingTimeValue;
        this.tvSteps = tvSteps;
        this.tvStepsValue = tvStepsValue;
        this.tvTime = tvTime;
        this.tvWater = tvWater;
        this.tvWaterValue = tvWaterValue;
        this.vAvatarBg = vAvatarBg;
        this.vDividerAvgPace = vDividerAvgPace;
        this.vDividerCal = vDividerCal;
        this.vDividerSteps = vDividerSteps;
        this.vDividerWater = vDividerWater;
        this.vSpaceAvgPaceBottom = vSpaceAvgPaceBottom;
        this.vSpaceAvgPaceTop = vSpaceAvgPaceTop;
        this.vSpaceCalBottom = vSpaceCalBottom;
        this.vSpaceCalTop = vSpaceCalTop;
        this.vSpaceHeartBottom = vSpaceHeartBottom;
        this.vSpaceHeartTop = vSpaceHeartTop;
        this.vSpaceStepsBottom = vSpaceStepsBottom;
        this.vSpaceStepsTop = vSpaceStepsTop;
        this.vSpaceWaterBottom = vSpaceWaterBottom;
        this.vSpaceWaterTop = vSpaceWaterTop;
    }
}
