/*
 * Shows the saved height and weight, lets the user edit each one in a picker dialog, and moves
 * back to gender selection or forward to the main flow. Each dialog's positive callback reads the
 * picker, saves the value and unit through NumberFormatter, and calls refreshValues. refreshValues
 * re-reads both formatted strings, so the labels show what was stored. Both exits finish this
 * activity.
 */
package running.tracker.gps.map.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.DialogUtil;
import app.dialog2.NumberPickerDialog;
import app.dialog2.NumberPickerDialog2;
import app.util.NumberFormatter;
import app.util.DisplayUtils;
import running.tracker.gps.map.utils.StatusBarUtil;


public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    private LinearLayout heightLayout;
    private TextView heightValue;
    private LinearLayout weightLayout;
    private TextView weightValue;
    private ImageButton backButton;
    private RelativeLayout nextLayout;

    @Override
    public void initView() {
        heightLayout = (LinearLayout) findViewById(R.id.height_layout);
        heightValue = (TextView) findViewById(R.id.height_value);
        weightLayout = (LinearLayout) findViewById(R.id.weight_layout);
        weightValue = (TextView) findViewById(R.id.weight_value);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        nextLayout = (RelativeLayout) findViewById(R.id.next_rl);
    }

    @Override
    public void setListeners() {
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        // This relies on the text views already being bound by initView.
        refreshValues();
    }

    @Override
    public void initData() {
        StatusBarUtil.setColor(ProfileActivity.this,R.color.colorPrimary, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is consumed and handled like the on-screen back button. Returning true stops the
        // default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goToGender();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                goToGender();
                break;
            case R.id.next_rl:
                // MainActivity is opened only when startForPermission returns false. This screen
                // finishes either way.
                if(!GetPermissionActivity.startForPermission(ProfileActivity.this, false, false, false, "")){
                    Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
                finish();
                break;
            case R.id.height_layout:
                // No dialog is built once the activity is destroyed.
                if (isDestroyed()) {
                    return;
                }
                MaterialDialog.Builder builder = DialogUtil.createBuilder(view.getContext())
                        .positiveText(R.string.ttslib_OK)
                        .negativeText(R.string.btn_cancel);
                // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
                builder.backgroundColor(-1);
                builder.title(R.string.height).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // The callback receives the dialog it was attached to, the
                        // NumberPickerDialog built below with this builder, so the cast holds.
                        NumberPickerDialog heightPickerDialog = (NumberPickerDialog) materialDialog;
                        int unit = heightPickerDialog.getPeriod();
                        // A nonzero unit takes the picker's total, and unit 0 takes its hours
                        // value.
                        float height = unit != 0 ? (float) heightPickerDialog.getTotal() : heightPickerDialog.getHours();
                        NumberFormatter.saveHeight(materialDialog.getContext(), height, unit, false);

                        refreshValues();
                    }
                });
                // The picker opens at the saved height and the current unit type.
                NumberPickerDialog heightPickerDialog2 = new NumberPickerDialog(view.getContext(), builder, true, false, true,
                        NumberFormatter.getHeight(view.getContext()), NumberFormatter.getCurrentUnitType(view.getContext()));
                heightPickerDialog2.show();
                break;

            case R.id.weight_layout:
                if (isDestroyed()) {
                    return;
                }
                MaterialDialog.Builder builder2 = DialogUtil.createBuilder(view.getContext())
                        .positiveText(R.string.ttslib_OK)
                        .negativeText(R.string.btn_cancel);
                builder2.backgroundColor(-1);

                builder2.title(R.string.weight).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // This callback is attached only to the NumberPickerDialog2 built with
                        // builder2, so the cast matches.
                        NumberPickerDialog2 weightPickerDialog = (NumberPickerDialog2) materialDialog;
                        float weight = weightPickerDialog.getDistance();
                        int unit = weightPickerDialog.getUnitIndex();
                        NumberFormatter.saveWeight(materialDialog.getContext(), weight, unit,  false);

                        refreshValues();
                    }
                });
                // Unlike the height picker, no starting value is passed here.
                NumberPickerDialog2 weightPickerDialog = new NumberPickerDialog2(view.getContext(), builder2, true);
                weightPickerDialog.show();

                break;
            default:
                break;
        }
    }

    /**
     * Called after each save and once during setup.
     */
    private void refreshValues() {
        heightValue.setText(NumberFormatter.getFormattedHeight(this));
        weightValue.setText(NumberFormatter.getFormattedWeight(this));
    }

    private void goToGender() {
        Intent intent = new Intent(ProfileActivity.this, SelectGenderActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        // Finishing after starting the next screen keeps this one off the back stack.
        finish();
    }

}
