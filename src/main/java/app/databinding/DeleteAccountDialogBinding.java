/*
 * Binds the delete-account dialog layout by looking up each of its seven child views by id and
 * keeping them in final fields. inflate and inflateWithParent inflate
 * R.layout.layout_delete_account_dialog, optionally add it to a parent, then hand the new view to
 * bind. bind can also be called on a view inflated elsewhere. It either returns a fully populated
 * instance or throws, so a returned binding never holds a null view. getRoot returns the same view
 * that was passed to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.util2.StringDecoder;
import app.viewbinding.ViewFinder;
import running.tracker.gps.map.R;

public final class DeleteAccountDialogBinding {

    private final ConstraintLayout rootView;

    public final TextView deleteDesTv;

    public final TextView deleteTitleTv;

    public final AppCompatImageView ivClose;

    public final Guideline lineLeft;

    public final Guideline lineRight;

    public final TextView tvDeleteBtn;

    public final TextView tvDeleteCancelBtn;

    private DeleteAccountDialogBinding(ConstraintLayout rootView, TextView textView, TextView textView2, AppCompatImageView appCompatImageView, Guideline guideline, Guideline guideline2, TextView textView3, TextView textView4) {
        this.rootView = rootView;
        this.deleteDesTv = textView;
        this.deleteTitleTv = textView2;
        this.ivClose = appCompatImageView;
        this.lineLeft = guideline;
        this.lineRight = guideline2;
        this.tvDeleteBtn = textView3;
        this.tvDeleteCancelBtn = textView4;
    }

    public static DeleteAccountDialogBinding bind(View view) {
        // i always holds the id of the lookup in progress. When a check fails and control falls
        // through to the throw, the message therefore names the first missing view: if line_right
        // is absent, i is R.id.line_right at the throw.
        int i = R.id.delete_des_tv;
        TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.delete_title_tv;
            TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.iv_close;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildViewById(view, i);
                if (appCompatImageView != null) {
                    i = R.id.line_left;
                    Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, i);
                    if (guideline != null) {
                        i = R.id.line_right;
                        Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(view, i);
                        if (guideline2 != null) {
                            i = R.id.tv_delete_btn;
                            TextView textView3 = (TextView) ViewFinder.findChildViewById(view, i);
                            if (textView3 != null) {
                                i = R.id.tv_delete_cancel_btn;
                                TextView textView4 = (TextView) ViewFinder.findChildViewById(view, i);
                                if (textView4 != null) {
                                    // Reached only when all seven lookups returned non-null. The
                                    // root cast throws ClassCastException if the layout's root is
                                    // not a ConstraintLayout.
                                    return new DeleteAccountDialogBinding((ConstraintLayout) view, textView, textView2, appCompatImageView, guideline, guideline2, textView3, textView4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is StringDecoder's result followed by the full resource name of the id that
        // failed.
        throw new NullPointerException(StringDecoder.decode("", "").concat(view.getResources().getResourceName(i)));
    }

    public static DeleteAccountDialogBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent the view gets no parent layout params and is not attached.
        return inflateWithParent(layoutInflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so the parent only supplies layout params, then
     * adds the view itself when z is true. Passing z true with a null viewGroup throws
     * NullPointerException at addView.
     */
    public static DeleteAccountDialogBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_delete_account_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
