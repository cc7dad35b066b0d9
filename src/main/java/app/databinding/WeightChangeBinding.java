/*
 * Binds a ten-slot layout whose root slot is a CardView holding text views, a LinearLayout, a
 * Lottie animation view, a loading text and a background view, with no includes or bound
 * expressions. The constructor maps the views by id, passes all ten slots to the superclass,
 * clears the card's tag through the superclass field and registers itself on root. The three
 * overrides keep a single dirty bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import running.tracker.gps.map.R;

public class WeightChangeBinding extends FragmentStatWeightChartBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final android.util.SparseIntArray VIEW_ID_MAP;

    static {
        // With no includes, slot 0 is the tagged root card and slots 1 to 9 come from this id map.
        INCLUDES = null;
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(R.id.tv_weight_tip, 1);
        VIEW_ID_MAP.put(R.id.tv_weight_change, 2);
        VIEW_ID_MAP.put(R.id.tv_weight_change_unit, 3);
        VIEW_ID_MAP.put(R.id.weight_change_info_tv, 4);
        VIEW_ID_MAP.put(R.id.add_tv, 5);
        VIEW_ID_MAP.put(R.id.exercise_chart_layout, 6);
        VIEW_ID_MAP.put(R.id.v_loading_bg_weight, 7);
        VIEW_ID_MAP.put(R.id.lottie_loading, 8);
        VIEW_ID_MAP.put(R.id.tv_loading, 9);
    }

    private long mDirtyFlags = -1;

    public WeightChangeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at 0 plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_ID_MAP));
    }

    private WeightChangeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All ten slots go to the superclass, so there is no private root field. bindings[0] must
        // be a CardView and bindings[8] a LottieAnimationView, or the casts fail at construction.
        super(bindingComponent, root, 0,
            (android.widget.TextView) bindings[5],
            (androidx.cardview.widget.CardView) bindings[0],
            (android.widget.LinearLayout) bindings[6],
            (com.airbnb.lottie.LottieAnimationView) bindings[8],
            (androidx.appcompat.widget.AppCompatTextView) bindings[9],
            (android.widget.TextView) bindings[2],
            (android.widget.TextView) bindings[3],
            (androidx.appcompat.widget.AppCompatTextView) bindings[1],
            (View) bindings[7],
            (android.widget.TextView) bindings[4]
        );
        // The root is the superclass field card, so its mapping tag is cleared through that field.
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Zero local fields, so 0x1 is the only bit in use.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
