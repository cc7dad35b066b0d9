/*
 * Delegate fragment for an in-app purchase page. Once a delegate is present, it builds
 * ConstraintLayout parameters in code for its name text and ad image, and mirrors the background
 * in right-to-left locales.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base2.BaseDelegateFragment;
import app.util.LocaleUtil;
import app.util.ScreenUtils;
import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public class IapPageFiveHolder extends BaseDelegateFragment {

    private TextView nameText;
    private ImageView bgImage;
    private ImageView adImage;

    @Override
    public void bindViews(View view) {
        nameText = view.findViewById(R.id.name_tv);
        bgImage = view.findViewById(R.id.bg_iv);
        adImage = view.findViewById(R.id.ad_iv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_iap_page_five;
    }

    @Override
    public void initData() {

        // Everything below needs the delegate as a Context for dp conversion and locale checks.
        if (!hasDelegate()) {
            return;
        }
        // Width 0 with left and right tied to the parent (0) stretches the text between the 30 dp
        // side margins; -2 wraps its height.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, -2);
        params.topMargin = getPageIndex();
        params.bottomMargin = ScreenUtils.dpToPx(getDelegate(), 4.0f);
        params.rightMargin = ScreenUtils.dpToPx(getDelegate(), 30.0f);
        params.leftMargin =ScreenUtils.dpToPx(getDelegate(), 30.0f);
        params.topToTop = 0;
        params.rightToRight = 0;
        params.leftToLeft = 0;
        nameText.setLayoutParams(params);

        ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(-2, -2);
        params2.topToBottom = R.id.content_tv;
        params2.bottomToBottom = R.id.bg_iv;
        // The ad sits 16% of the way down the space between the content text's bottom and the
        // background's bottom.
        params2.verticalBias = 0.16f;

        if (LocaleUtil.isRtl(getDelegate())) {
            params2.rightToRight = R.id.name_tv;
            // A zero-duration animator sets the property to 180 at once instead of animating it.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bgImage, StringDecoder.decode("", ""), 180f);
            objectAnimator.setDuration(0);
            objectAnimator.start();
        } else {
            params2.leftToLeft = R.id.name_tv;
        }
        adImage.setLayoutParams(params2);
    }
}
