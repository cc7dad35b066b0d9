/*
 * Holds a value picker and a unit picker from the bound view, gives both a bold typeface, and
 * builds slide-and-fade animators for switching between two such holders. The static builders pair
 * one holder's show or hide animator with the other holder's slide animator and play them at once.
 * Each instance animator wraps a 480 ms AnimatorSet in an outer set. Only show and hide put the
 * fast-out-slow-in interpolator on that outer set, so the slide animators keep the default
 * interpolator.
 */
package app.guide.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Typeface;
import android.view.View;

import animation.AnimatorUtils;
import animation.Interpolators;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import holder.BaseHolder;

import running.tracker.gps.map.R;

public class NumberPickerHolder extends BaseHolder {
    protected NumberPickerView valuePicker;
    protected NumberPickerView unitPicker;

    @Override
    protected void onBindData() {
    }

    @Override
    protected void initViews() {
        // Both lookups use the view and context kept by BaseHolder, so those must already be set
        // when initViews runs.
        valuePicker = (NumberPickerView) view.findViewById(R.id.value_picker);
        unitPicker = (NumberPickerView) view.findViewById(R.id.unit_picker);
        // Typeface.create takes a family name, here read from a string resource, and applies the
        // bold style to it.
        valuePicker.setContentTextTypeface(Typeface.create(context.getString(2131821585), Typeface.BOLD));
        unitPicker.setContentTextTypeface(Typeface.create(context.getString(2131821585), Typeface.BOLD));
    }

    public NumberPickerHolder(View activityView) {
        super(activityView);
    }

    public static Animator buildEnterAnimator(NumberPickerHolder valueHolder, NumberPickerHolder unitHolder){
        AnimatorSet animatorSet = new AnimatorSet();
        // On enter, the value holder fades and slides in while the unit holder runs its slide
        // animator; both last 480 ms, so the pair ends together.
        animatorSet.playTogether(valueHolder.createShowAnimator(), unitHolder.createSlideInAnimator());
        return animatorSet;
    }

    public static Animator buildExitAnimator(NumberPickerHolder valueHolder, NumberPickerHolder unitHolder){
        AnimatorSet exit = new AnimatorSet();
        // Exit mirrors enter: the unit holder runs its hide animator while the value holder runs
        // its slide-out animator.
        exit.playTogether(unitHolder.createHideAnimator(), valueHolder.createSlideOutAnimator());
        return exit;
    }

    public Animator createShowAnimator(){
        // Alpha starts at 0 so the view stays invisible until the fade actually runs, even if the
        // returned animator is started later.
        getView().setAlpha(0f);
        AnimatorSet showB = new AnimatorSet();
        showB.playTogether(AnimatorUtils.slideInFromEnd(getView(), 120, false, null),
                AnimatorUtils.fadeAnimator(getView(), false, null));
        // setDuration on an AnimatorSet applies to every child, so the slide and the fade each run
        // 480 ms.
        showB.setDuration(480L);

        AnimatorSet show = new AnimatorSet();
        show.playTogether(showB);
        show.setInterpolator(Interpolators.fastOutSlowInInterpolator());

        return show;
    }

    public Animator createHideAnimator(){
        AnimatorSet over = new AnimatorSet();
        // These are the same calls as createShowAnimator with the flag flipped to true, and alpha
        // is not reset first.
        over.playTogether(AnimatorUtils.slideInFromEnd(getView(), 120, true, null),
                AnimatorUtils.fadeAnimator(getView(), true, null));
        over.setDuration(480L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(over);
        animatorSet.setInterpolator(Interpolators.fastOutSlowInInterpolator());
        return animatorSet;
    }

    public void onShow() {
    }

    public Animator createSlideInAnimator(){
        AnimatorSet over = new AnimatorSet();
        // This animator is built from slideOutToEnd, not slideInFromEnd, with the flag true;
        // createSlideOutAnimator below differs only in that flag.
        over.playTogether(AnimatorUtils.slideOutToEnd(getView(), 120, true, null),
                AnimatorUtils.fadeAnimator(getView(), true, null));
        over.setDuration(480L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(over);
        return animatorSet;
    }

    public Animator createSlideOutAnimator(){
        AnimatorSet over = new AnimatorSet();
        over.playTogether(AnimatorUtils.slideOutToEnd(getView(), 120, false, null),
                AnimatorUtils.fadeAnimator(getView(), false, null));
        over.setDuration(480L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(over);
        return animatorSet;
    }

}
