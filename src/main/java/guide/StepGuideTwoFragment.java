/*
 * Fragment of a step guide that, while setting up, logs an event with decoded strings and fills
 * its content TextView with formatted resource text. It does nothing more when the view is missing
 * or not a TextView.
 */
package guide;

import app.base2.BaseFragment;
import app.util2.StringDecoder;
import app.util.Logger;
import running.tracker.gps.map.R;

import android.view.View;
import android.widget.TextView;

public final class StepGuideTwoFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stepguide_two;
    }

    @Override
    public void setupListeners() {
        Logger.log(getHostActivity(), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""));
        View contentView =
            findViewByIdSafe(R.id.content_tv);
        TextView tv = contentView instanceof TextView ? (TextView) contentView
            : null;
        if (tv != null) {
            // The first resource is used as a format string, and the second resource's text is
            // passed as its format argument.
            CharSequence formatted = getString(
                2131821730,
                getString(2131820609)
            );
            tv.setText(formatted);
        }
    }

    @Override
    public void onClick(View v2) {
        isFragmentAttached();
    }
}
