/*
 * Abstract binding for the activity_adjust_goal layout. It keeps final references to the layout's
 * buttons, text views, images, constraint sections, input field, scroll view, list, switch and
 * divider, all of which a subclass constructor supplies. The static inflate method passes the
 * default component to inflateInternal. inflateInternal hands the layout resource to
 * ViewDataBinding.inflateInternal with no parent and no attaching, so callers get a detached root
 * they must set as content or add themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public abstract class AdjustGoalBinding extends ViewDataBinding {
    public final AppCompatButton buttonFifth;
    public final AppCompatButton buttonFirst;
    public final AppCompatButton buttonFourth;
    public final AppCompatButton buttonSecond;
    public final AppCompatButton buttonSeventh;
    public final AppCompatButton buttonSixth;
    public final AppCompatButton buttonThird;
    public final AppCompatEditText inputText;
    public final AppCompatImageView imageFirst;
    public final AppCompatImageView imageSecond;
    public final ConstraintLayout layoutFirst;
    public final ConstraintLayout layoutFourth;
    public final ConstraintLayout layoutSecond;
    public final ConstraintLayout layoutThird;
    public final View dividerView;
    public final RecyclerView recyclerView;
    public final NestedScrollView scrollView;
    public final SwitchCompat switchView;
    public final AppCompatTextView textFifth;
    public final AppCompatTextView textFirst;
    public final AppCompatTextView textFourth;
    public final AppCompatTextView textSecond;
    public final AppCompatTextView textSixth;
    public final AppCompatTextView textThird;
    public final AppCompatTextView titleText;

    /**
     * Parameter order differs from field order. The fourth view argument is the title text, which
     * sits between the third and fourth buttons, and the divider comes last. A subclass must pass
     * views in exactly this order. Many parameters share a type, so swapping two buttons still
     * compiles but fills the wrong fields.
     */
    protected AdjustGoalBinding(Object bindingComponent, View view, int index, AppCompatButton btn1, AppCompatButton btn2, AppCompatButton btn3, AppCompatTextView t1, AppCompatButton btn4, AppCompatButton btn5, AppCompatButton btn6, AppCompatButton btn7, ConstraintLayout l1, ConstraintLayout l2, ConstraintLayout l3, ConstraintLayout l4, AppCompatEditText editText, AppCompatImageView img1, AppCompatImageView img2, NestedScrollView scroll, RecyclerView rv, SwitchCompat sw, AppCompatTextView t2, AppCompatTextView t3, AppCompatTextView t4, AppCompatTextView t5, AppCompatTextView t6, AppCompatTextView t7, View v1) {
        // The third argument goes to ViewDataBinding as its local field count.
        super(bindingComponent, view, index);
        this.buttonFirst = btn1;
        this.buttonSecond = btn2;
        this.buttonThird = btn3;
        this.titleText = t1;
        this.buttonFourth = btn4;
        this.buttonFifth = btn5;
        this.buttonSixth = btn6;
        this.buttonSeventh = btn7;
        this.layoutFirst = l1;
        this.layoutSecond = l2;
        this.layoutThird = l3;
        this.layoutFourth = l4;
        this.inputText = editText;
        this.imageFirst = img1;
        this.imageSecond = img2;
        this.scrollView = scroll;
        this.recyclerView = rv;
        this.switchView = sw;
        this.textFirst = t2;
        this.textSecond = t3;
        this.textThird = t4;
        this.textFourth = t5;
        this.textFifth = t6;
        this.textSixth = t7;
        this.dividerView = v1;
    }

    /**
     * The returned binding's root has no parent, because inflateInternal is given null and false.
     */
    public static AdjustGoalBinding inflate(LayoutInflater inflater) {
        return inflateInternal(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdjustGoalBinding inflateInternal(LayoutInflater inflater, Object component) {
        return (AdjustGoalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_adjust_goal, null, false, component);
    }
}
