/*
 * Delegate fragment for an in-app purchase page that sizes its background image to the full screen
 * width at a fixed aspect ratio.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base2.BaseDelegateFragment;
import app.util.ScreenUtils;

import running.tracker.gps.map.R;

public class IapPageOneHolder extends BaseDelegateFragment {

    private TextView nameText;
    private ImageView bgImage;

    @Override
    public void bindViews(View view) {
        nameText = view.findViewById(R.id.name_tv);
        bgImage = view.findViewById(R.id.bg_iv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_iap_page_one;
    }

    @Override
    public void initData() {
        if (!hasDelegate()) {
            return;
        }
        // Keeps a 720:756 shape: a 1080 px wide screen gives 1080 × 756 / 720 = 1134 px of height,
        // and the -1 below makes the width match the parent.
        int height = (int) (ScreenUtils.getScreenWidth(getDelegate()) * 756f / 720f);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, height);
        params.topToTop = 0;
        params.rightToRight = 0;
        params.leftToLeft = 0;
        bgImage.setLayoutParams(params);
    }
}
