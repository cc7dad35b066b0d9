/*
 * Wraps a row layout holding an icon, a switch and a title without data binding: inflate builds
 * the view tree and hands it to bind, which looks up each child by id and fails at once if any is
 * absent. getRoot returns the ConstraintLayout that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.StringDecoder;
import app.viewbinding.ViewFinder;
import running.tracker.gps.map.R;

public final class ItemVoiceSettingSwitchBinding {
    
    private final ConstraintLayout rootView;

    public final AppCompatImageView ivLeftIcon;

    public final SwitchCompat switchItem;

    public final AppCompatTextView tvTitle;

    private ItemVoiceSettingSwitchBinding(ConstraintLayout rootView, AppCompatImageView ivLeftIcon, SwitchCompat switchItem, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivLeftIcon = ivLeftIcon;
        this.switchItem = switchItem;
        this.tvTitle = tvTitle;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemVoiceSettingSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so parent only supplies layout params; attaching is
        // done by hand below, and parent must then be non-null.
        View root = inflater.inflate(R.layout.item_new_voice_setting_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemVoiceSettingSwitchBinding.bind(root);
    }

    public static ItemVoiceSettingSwitchBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first view that was not found.
        missingId: {
            // id is updated before each lookup, so after a break it names the view that was
            // missing; for example, a null switch_item leaves id at R.id.switch_item.
            id = R.id.iv_left_icon;
            AppCompatImageView ivLeftIcon = (AppCompatImageView)ViewFinder.findChildViewById(rootView, id);
            if (ivLeftIcon == null) break missingId;
            id = R.id.switch_item;
            SwitchCompat switchItem = (SwitchCompat)ViewFinder.findChildViewById(rootView, id);
            if (switchItem == null) break missingId;
            id = R.id.tv_title;
            AppCompatTextView tvTitle = (AppCompatTextView)ViewFinder.findChildViewById(rootView, id);
            if (tvTitle == null) break missingId;
            // The root cast throws ClassCastException if the inflated root is not a
            // ConstraintLayout.
            return new ItemVoiceSettingSwitchBinding((ConstraintLayout) rootView, ivLeftIcon, switchItem, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view's resource name is appended to the decoded message text.
        throw new NullPointerException(StringDecoder.decode("","").concat(missingId));
    }
}
