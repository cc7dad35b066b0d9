/*
 * Wraps a title and a description TextView and builds cross-fade animators between two holders.
 * One holder's view fades and slides by 320 at once, while the other's does the reverse 120 ms
 * later. Each half runs 480 ms, so a full transition spans 600 ms. Enter and exit differ only in
 * which holder slides in and which slides out.
 */
package app.guide.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.TextView;

import animation.AnimatorUtils;

import holder.BaseHolder;

import running.tracker.gps.map.R;

public class TitleDescHolder extends BaseHolder {
    protected TextView titleView;
    protected TextView descView;

    public TextView getDescView() {
        return descView;
    }

    @Override
    protected void onBindData() {

    }

    @Override
    protected void initViews() {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_des);
    }

    public TitleDescHolder(View activityView) {
        super(activityView);
    }

    public static Animator buildEnterAnimator(TitleDescHolder holder1, TitleDescHolder holder2){
        AnimatorSet anim1 = new AnimatorSet();
        // holder2 is animated with the flag true and starts immediately.
        anim1.playTogether(AnimatorUtils.fadeAnimator(holder2.getView(), true, null),
                AnimatorUtils.slideInFromStart(holder2.getView(), 320, true, null));
        anim1.setDuration(480L);

        AnimatorSet anim2 = new AnimatorSet();
        anim2.playTogether(AnimatorUtils.fadeAnimator(holder1.getView(), false, null),
                AnimatorUtils.slideOutToStart(holder1.getView(), 320, false, null));
        anim2.setDuration(480L);
        // holder1 waits 120 ms, so the two views overlap for 360 ms rather than moving in
        // lockstep.
        anim2.setStartDelay(120L);

        AnimatorSet over = new AnimatorSet();
        over.playTogether(anim1, anim2);
        return over;
    }

    public static Animator buildExitAnimator(TitleDescHolder holder1, TitleDescHolder holder2){
        AnimatorSet anim1 = new AnimatorSet();
        // Exit swaps the slide directions used by enter: holder2 slides out to the start and
        // holder1 slides in from it.
        anim1.playTogether(AnimatorUtils.fadeAnimator(holder2.getView(), true, null),
                AnimatorUtils.slideOutToStart(holder2.getView(), 320, true, null));
        anim1.setDuration(480L);

        AnimatorSet anim2 = new AnimatorSet();
        anim2.playTogether(AnimatorUtils.fadeAnimator(holder1.getView(), false, null),
                AnimatorUtils.slideInFromStart(holder1.getView(), 320, false, null));
        anim2.setDuration(480L);
        anim2.setStartDelay(120L);

        AnimatorSet over = new AnimatorSet();
        over.playTogether(anim1, anim2);
        return over;
    }

    public Animator createHideAnimator(){
        AnimatorSet over = new AnimatorSet();
        // This is the same animation as holder1's half of buildEnterAnimator, but on this holder's
        // own view and with no start delay.
        over.playTogether(AnimatorUtils.fadeAnimator(view, false, null),
                AnimatorUtils.slideOutToStart(view, 320, false, null));
        over.setDuration(480L);
        return over;
    }

    public void setDescText(int desId){
        // Returns quietly when initViews has not found the TextView, so a call made before views
        // are bound leaves the text unchanged.
        if (descView == null) return;
        descView.setText(desId);
    }

    public void setTitleText(int titleId){
        if (titleView == null) return;
        titleView.setText(titleId);
    }

}
