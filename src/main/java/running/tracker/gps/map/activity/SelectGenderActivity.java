/*
 * Lets the user pick female or male, saves the choice at once and marks it with a check icon. Next
 * opens ProfileActivity and finishes this screen.
 */
package running.tracker.gps.map.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import running.tracker.gps.map.R;
import running.tracker.gps.map.base.BaseActivity;
import app.util.NumberFormatter;
import app.util.SettingsStore;
import running.tracker.gps.map.utils.StatusBarUtil;

public class SelectGenderActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout nextLayout;
    private ImageView femaleIcon;
    private ImageView maleIcon;
    private LinearLayout maleLayout;
    private LinearLayout femaleLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_gender;
    }

    @Override
    public void initView() {
        maleLayout = (LinearLayout) findViewById(R.id.male_ll);
        femaleLayout = (LinearLayout) findViewById(R.id.female_ll);
        nextLayout = (RelativeLayout) findViewById(R.id.next_rl);
        femaleIcon = (ImageView) findViewById(R.id.female_iv);
        maleLayout = (LinearLayout) findViewById(R.id.male_ll);
        maleIcon = (ImageView) findViewById(R.id.male_iv);
    }

    @Override
    public void setListeners() {
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        // Restores the choice stored under key_gender. The default of -1, used when nothing is
        // stored, keeps next hidden.
        updateGender(SettingsStore.getInt(this, "key_gender", -1));
    }

    @Override
    public void initData() {
        StatusBarUtil.setColor(SelectGenderActivity.this,R.color.colorPrimary, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.female_ll:
                updateGender(0);
                // Index 0 is female and 1 is male, both in the saved value and in the icon update.
                NumberFormatter.saveGender(this, 0);
                break;
            case R.id.male_ll:
                updateGender(1);
                NumberFormatter.saveGender(this, 1);
                break;
            case R.id.next_rl:
                Intent intent1 = new Intent(SelectGenderActivity.this, ProfileActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                // Back from the profile screen works because ProfileActivity starts this activity
                // again.
                finish();
                break;
        }
    }

    private void updateGender(int index) {
        // A negative index hides next with INVISIBLE, which keeps its layout space. Indexes 0 and
        // 1 swap the check and empty icons, and other values leave the icons unchanged.
        if (index < 0) {
            nextLayout.setVisibility(View.INVISIBLE);
        } else {
            nextLayout.setVisibility(View.VISIBLE);
        }
        if (index == 0) {
            maleIcon.setImageResource(R.drawable.empty_oval);
            femaleIcon.setImageResource(R.drawable.blue_hook);
        }
        if (index == 1) {
            maleIcon.setImageResource(R.drawable.blue_hook);
            femaleIcon.setImageResource(R.drawable.empty_oval);
        }
    }

}
