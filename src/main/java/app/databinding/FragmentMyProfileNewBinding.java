/*
 * Holds final references to the views of the profile screen: an app bar, layouts, images, a
 * circular avatar, five text views, four dividers and five fields typed as other binding classes.
 * The protected constructor passes the component, root and local field count to ViewDataBinding,
 * then stores each argument in its field, so a subclass must supply every reference. The
 * one-argument inflate supplies DataBindingUtil's default component and calls the two-argument
 * form, which inflates R.layout.fragment_my_profile_new without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import running.tracker.gps.map.views.CircleImageView;

public abstract class FragmentMyProfileNewBinding extends ViewDataBinding {
    @NonNull
    public final StatValueBinding headerInclude;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final AppCompatImageView avatarImage;
    @NonNull
    public final ImageTextRowBinding statsInclude;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final StatGridBinding footerInclude;
    @NonNull
    public final FrameLayout flameFirst;
    @NonNull
    public final FrameLayout flameSecond;
    @NonNull
    public final AppCompatImageView badgeImage;
    @NonNull
    public final ImageView iconFirst;
    @NonNull
    public final ImageView iconSecond;
    @NonNull
    public final CircleImageView profileAvatar;
    /**
     * titleInclude and cardTitleInclude share the type TextItemBinding, so only their constructor
     * positions tell them apart; swapping those two arguments in a subclass compiles and binds
     * each to the other's layout.
     */
    @NonNull
    public final TextItemBinding titleInclude;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final TextItemBinding cardTitleInclude;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final AppCompatTextView levelText;
    @NonNull
    public final AppCompatTextView distanceText;
    @NonNull
    public final AppCompatTextView timeText;
    @NonNull
    public final AppCompatTextView paceText;
    @NonNull
    public final View dividerFirst;
    @NonNull
    public final View dividerSecond;
    @NonNull
    public final View dividerThird;
    @NonNull
    public final View dividerFourth;
    /**
     * Parameters follow a different order from the field declarations. Runs of same-typed
     * arguments, such as the five AppCompatTextView from nameText to paceText and the four
     * trailing View dividers, compile in any order, so a subclass must keep exactly this sequence
     * or the fields point at the wrong views.
     */
    protected FragmentMyProfileNewBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppBarLayout appBar, ConstraintLayout contentLayout,
            FrameLayout flameFirst, FrameLayout flameSecond, StatValueBinding headerInclude,
            ImageTextRowBinding statsInclude, AppCompatImageView avatarImage,
            StatGridBinding footerInclude, AppCompatImageView badgeImage,
            ImageView iconFirst, ImageView iconSecond, CircleImageView profileAvatar,
            TextItemBinding titleInclude, LinearLayout infoLayout, TextItemBinding cardTitleInclude,
            AppCompatTextView nameText, AppCompatTextView levelText, AppCompatTextView distanceText,
            AppCompatTextView timeText, AppCompatTextView paceText, View dividerFirst,
            View dividerSecond, View dividerThird, View dividerFourth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.flameFirst = flameFirst;
        this.flameSecond = flameSecond;
        this.headerInclude = headerInclude;
        this.statsInclude = statsInclude;
        this.avatarImage = avatarImage;
        this.footerInclude = footerInclude;
        this.badgeImage = badgeImage;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.profileAvatar = profileAvatar;
        this.titleInclude = titleInclude;
        this.infoLayout = infoLayout;
        this.cardTitleInclude = cardTitleInclude;
        this.nameText = nameText;
        this.levelText = levelText;
        this.distanceText = distanceText;
        this.timeText = timeText;
        this.paceText = paceText;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.dividerThird = dividerThird;
        this.dividerFourth = dividerFourth;
    }
    public static FragmentMyProfileNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMyProfileNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attachToRoot false returns the root detached; the caller must add it
        // to a container, and layout_ attributes on the XML root are not turned into LayoutParams
        // here.
        return ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.fragment_my_profile_new, null, false, component);
    }
}
