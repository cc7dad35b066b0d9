/*
 * Plays a Lottie animation picked by the stored gender and tells the caller once when it is over.
 * playAnimation stores the callback, starts the animation and schedules a fallback. Both the
 * animation's end and the fallback post message 2; the handler invokes and then clears the
 * callback, so only the first message reaches it. bindViews and initViews, overrides of BaseHolder
 * hooks, find the views and set the default avatar.
 */
package app.guide.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.util.AppContexts;
import app.util.Logger;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import com.airbnb.lottie.LottieAnimationView;

import holder.BaseHolder;

import running.tracker.gps.map.R;

public class AnimationHolder extends BaseHolder {

    private AnimationEndListener endListener;
    LottieAnimationView lottieView;
    ImageView iconView;
    /**
     * Message 2 means the animation is finished; the callback gets a null Animator and is cleared
     * after its first call, so whichever posted message arrives first notifies the caller and the
     * other finds nothing to call.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (endListener != null) {
                        endListener.onAnimationEnd(null);
                        endListener = null;
                    }
                    break;
            }
        }
    };

    public AnimationHolder(View view) {
        super(view);
    }

    @Override
    protected void bindViews() {
        lottieView = rootView.findViewById(R.id.lottie_view);
        iconView = rootView.findViewById(R.id.icon_iv);
    }

    @Override
    protected void initViews() {
        iconView.setImageResource(AppContexts.getDefaultAvatarRes(context));

    }

    public void stop() {
    }

    public void playAnimation(Context context, AnimationEndListener callback) {
        this.endListener = callback;

        try {
            boolean maleGender = NumberFormatter.getGender(context) == 1;

            String menPath = StringDecoder.decode("", "");
            String womenPath = StringDecoder.decode("", "");
            lottieView.setAnimation(maleGender ? menPath : womenPath);
            // A repeat count of 1 plays the animation once and then repeats it once more.
            lottieView.setRepeatCount(1);
            lottieView.addAnimatorListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    handler.sendEmptyMessage(2);
                }
            });
            lottieView.playAnimation();
        } catch (Exception exp) {
            exp.printStackTrace();
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + exp.getMessage());
        }
        // Sent outside the try, so the callback still fires after 5000 ms even when loading or
        // starting the animation threw.
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    public static class AnimationEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }
    }
}
