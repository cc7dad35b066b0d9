/*
 * Gives typed access to the views of the activity_new_myprofile layout, including the app bar,
 * toolbar, avatar, several image and text views and a section list, and offers factories that
 * inflate that layout. The constructor stores each of the twenty-five views a subclass passes in
 * into a final field, and the parameter order differs from the order of the field declarations.
 * Both inflate overloads end in inflateInternal with a null parent and attachToRoot set to false,
 * so the caller receives a detached view tree and must attach it, or set it as content, itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.CircleImageView;
import running.tracker.gps.map.views.NoTouchCoordinatorLayout;

public abstract class NewMyProfileBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final LinearLayout llActions;
    @NonNull
    public final LinearLayout llInfo;
    @NonNull
    public final NoTouchCoordinatorLayout coordinatorLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final ConstraintLayout clStats;
    @NonNull
    public final CircleImageView civAvatar;
    @NonNull
    public final AppCompatImageView ivBadge;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final ImageView ivEdit;
    @NonNull
    public final ImageView ivIconA;
    @NonNull
    public final ImageView ivIconB;
    @NonNull
    public final ImageView ivSettings;
    @NonNull
    public final RecyclerView rvSections;
    @NonNull
    public final RelativeLayout rlContainer;
    @NonNull
    public final AppCompatTextView tvNickname;
    @NonNull
    public final AppCompatTextView tvSubtitle;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvFollowers;
    @NonNull
    public final TextView tvFollowing;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSignature;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Several parameters share a type. ivCover, ivIconA, ivIconB, ivEdit and ivSettings are all
     * ImageView, and tvName, tvFollowing, tvFollowers, tvDescription and tvSignature are all
     * TextView. Passing two of these in swapped positions compiles but leaves each field pointing
     * at the other view.
     */
    protected NewMyProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBarLayout, NoTouchCoordinatorLayout coordinatorLayout,
        CollapsingToolbarLayout collapsingToolbar, ImageView ivCover, TextView tvName,
        LinearLayout llInfo, AppCompatImageView ivBadge, ImageView ivIconA, ImageView ivIconB,
        RelativeLayout rlContainer, ConstraintLayout clContent, CircleImageView civAvatar,
        ImageView ivEdit, AppCompatTextView tvNickname, TextView tvFollowing, TextView tvFollowers,
        ConstraintLayout clStats, ImageView ivSettings, TextView tvDescription,
        RecyclerView rvSections, LinearLayout llActions, AppCompatTextView tvSubtitle,
        TextView tvSignature, Toolbar toolbar, ConstraintLayout clRoot) {
        // The base constructor must run first, receiving the binding component, the root view and
        // the count of observable local fields before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.ivCover = ivCover;
        this.tvName = tvName;
        this.llInfo = llInfo;
        this.ivBadge = ivBadge;
        this.ivIconA = ivIconA;
        this.ivIconB = ivIconB;
        this.rlContainer = rlContainer;
        this.clContent = clContent;
        this.civAvatar = civAvatar;
        this.ivEdit = ivEdit;
        this.tvNickname = tvNickname;
        this.tvFollowing = tvFollowing;
        this.tvFollowers = tvFollowers;
        this.clStats = clStats;
        this.ivSettings = ivSettings;
        this.tvDescription = tvDescription;
        this.rvSections = rvSections;
        this.llActions = llActions;
        this.tvSubtitle = tvSubtitle;
        this.tvSignature = tvSignature;
        this.toolbar = toolbar;
        this.clRoot = clRoot;
    }

    /**
     * Passes the default component that DataBindingUtil holds, which can be null when none has
     * been registered. The overload below accepts a null component.
     */
    @NonNull
    public static NewMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewMyProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attachToRoot set to false means LayoutInflater has no parent to
        // resolve the root's layout parameters against, and the returned binding's root belongs to
        // no view group.
        return ViewDataBinding.<NewMyProfileBinding>inflateInternal(inflater, R.layout.activity_new_myprofile, null, false, component);
    }
}
