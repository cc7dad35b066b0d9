/*
 * Holds typed references to the views of the FAQ detail layout, gathered once so callers need no
 * repeated lookups. inflate and inflateWithParent inflate R.layout.activity_faq_detail and hand
 * the root to bind. bind finds each child by id in a fixed order and stops at the first one
 * absent, throwing a NullPointerException whose message ends with that view's resource name. The
 * root view itself must be a ConstraintLayout; it is stored both as the value getRoot returns and
 * as the public contentLayout field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;
import app.viewbinding.ViewFinder;

public final class FaqDetailBinding {

    /**
     * Same object as contentLayout; it is private, so getRoot is the typed accessor for the root.
     */
    private final ConstraintLayout rootView;

    public final AppBarLayout appBar;
    public final LinearLayout btnContactSupport;
    public final AppCompatImageView icBack;
    public final AppCompatImageView ivCategoryIcon;
    public final NestedScrollView nestedScrollView;
    public final ConstraintLayout contentLayout;
    public final RecyclerView rvFaqList;
    public final TextView tvCantFind;
    public final AppCompatTextView tvCategoryTitle;
    public final TextView tvContactSupport;

    private FaqDetailBinding(ConstraintLayout root, AppBarLayout appBar, LinearLayout btnContactSupport, AppCompatImageView icBack, AppCompatImageView ivCategoryIcon, NestedScrollView nestedScrollView, ConstraintLayout contentLayout, RecyclerView rvFaqList, TextView tvCantFind, AppCompatTextView tvCategoryTitle, TextView tvContactSupport) {
        this.rootView = root;
        this.appBar = appBar;
        this.btnContactSupport = btnContactSupport;
        this.icBack = icBack;
        this.ivCategoryIcon = ivCategoryIcon;
        this.nestedScrollView = nestedScrollView;
        this.contentLayout = contentLayout;
        this.rvFaqList = rvFaqList;
        this.tvCantFind = tvCantFind;
        this.tvCategoryTitle = tvCategoryTitle;
        this.tvContactSupport = tvContactSupport;
    }

    /**
     * Expects the already inflated root of activity_faq_detail, not an arbitrary child. Each
     * lookup runs only if the one before succeeded. For example, if ic_back is absent,
     * iv_category_icon is never searched for and the error names ic_back.
     */
    public static FaqDetailBinding bind(View view) {
        // id holds the view that is looked up last, so a missing one is reported by name
        int id = R.id.appbar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewFinder.findChildViewById(view, R.id.appbar);
        if (appBarLayout != null) {
            id = R.id.btn_contact_support;
            LinearLayout llContactSupport = (LinearLayout) ViewFinder.findChildViewById(view, R.id.btn_contact_support);
            if (llContactSupport != null) {
                id = R.id.ic_back;
                AppCompatImageView icBack = (AppCompatImageView) ViewFinder.findChildViewById(view, R.id.ic_back);
                if (icBack != null) {
                    id = R.id.iv_category_icon;
                    AppCompatImageView ivCategoryIcon = (AppCompatImageView) ViewFinder.findChildViewById(view, R.id.iv_category_icon);
                    if (ivCategoryIcon != null) {
                        id = R.id.nested_scroll_view;
                        NestedScrollView nestedScrollView = (NestedScrollView) ViewFinder.findChildViewById(view, R.id.nested_scroll_view);
                        if (nestedScrollView != null) {
                            // The root is cast rather than looked up, because it is itself the
                            // content layout. A root of another type fails here with
                            // ClassCastException, not with the named NullPointerException.
                            ConstraintLayout contentLayout = (ConstraintLayout) view;
                            id = R.id.rv_faq_list;
                            RecyclerView rvFaqList = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_faq_list);
                            if (rvFaqList != null) {
                                id = R.id.tv_cant_find;
                                TextView tvCantFind = (TextView) ViewFinder.findChildViewById(view, R.id.tv_cant_find);
                                if (tvCantFind != null) {
                                    id = R.id.tv_category_title;
                                    AppCompatTextView tvCategoryTitle = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.tv_category_title);
                                    if (tvCategoryTitle != null) {
                                        id = R.id.tv_contact_support;
                                        TextView tvContactSupport = (TextView) ViewFinder.findChildViewById(view, R.id.tv_contact_support);
                                        if (tvContactSupport != null) {
                                            // contentLayout is passed twice, filling both the
                                            // private root slot and the public contentLayout
                                            // field.
                                            return new FaqDetailBinding(contentLayout, appBarLayout, llContactSupport, icBack, ivCategoryIcon, nestedScrollView, contentLayout, rvFaqList, tvCantFind, tvCategoryTitle, tvContactSupport);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. getResourceName turns the recorded integer id into
        // its full package-qualified name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "")
                .concat(missingId));
    }


    /**
     * Inflates with no parent, so the root's layout_ attributes are not turned into layout
     * parameters until it is added somewhere.
     */
    public static FaqDetailBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so the returned view is the layout's own root and bind can
     * run on it. When attachToParent is true, the root is then added to parent by hand, which
     * requires parent to be non-null.
     */
    public static FaqDetailBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_faq_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
