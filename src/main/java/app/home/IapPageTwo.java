/*
 * Builds a fragment page whose background image height is derived from the screen width and whose
 * name label is shifted down by the page index. bindViews stores the text and image views, and
 * initData uses them only when a delegate is present.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base2.BaseDelegateFragment;
import running.tracker.gps.map.R;
import app.util.ScreenUtils;

public class IapPageTwo extends BaseDelegateFragment {

    private ImageView bgImage;
    private TextView firstText;
    private TextView nameText;
    private TextView runningText;
    private TextView walkText;

    @Override
    public void bindViews(View view) {
        this.runningText =  view.findViewById(R.id.running_tv);
        this.walkText =  view.findViewById(R.id.walk_tv);
        this.firstText =  view.findViewById(R.id.first_tv);
        this.bgImage =  view.findViewById(R.id.bg_iv);
        this.nameText =  view.findViewById(R.id.name_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_iap_page_two;
    }

    @Override
    public void initData() {
        // With no delegate, neither the label offset nor the background sizing is applied.
        if (hasDelegate()) {
            // Posting waits until the label has been attached, so its ConstraintLayout params can
            // be read and changed.
            this.nameText.post(new Runnable() {
                public void run() {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) nameText.getLayoutParams();
                    lp.topMargin = getPageIndex();
                    nameText.setLayoutParams(lp);
                }
            });
            // Background height follows the 720x984 artwork ratio of the screen width.
            int height = (int) (ScreenUtils.getScreenWidth(getDelegate()) * 984.0f / 720.0f);
            // On a 1080 px wide screen, 1080 * 984 / 720 gives a full-width image 1476 px tall.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, height);
            // The image's top is anchored below the view with id content_tv, and its sides are
            // pinned to the parent.
            layoutParams.topToBottom = R.id.content_tv;
            layoutParams.rightToRight = 0;
            layoutParams.leftToLeft = 0;
            this.bgImage.setLayoutParams(layoutParams);
        }
    }
}
