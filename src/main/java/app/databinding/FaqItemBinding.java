/*
 * Holds typed references to the views of the FAQ item layout. The references come either from
 * inflating that layout or from looking up four child ids under an existing root. bind checks the
 * ids one after another and stops at the first one missing, so a returned binding has all four
 * views non-null. The root is kept private and exposed through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import running.tracker.gps.map.R;
import app.util2.StringDecoder;
import app.viewbinding.ViewFinder;

public final class FaqItemBinding {
   private final ConstraintLayout rootLayout;
   public final AppCompatImageView ivExpandArrow;
   public final AppCompatTextView tvAnswer;
   public final AppCompatTextView tvQuestion;
   public final View vDividerBottom;

   private FaqItemBinding(ConstraintLayout rootLayout, AppCompatImageView ivExpandArrow, AppCompatTextView tvAnswer, AppCompatTextView tvQuestion, View vDividerBottom) {
      this.rootLayout = rootLayout;
      this.ivExpandArrow = ivExpandArrow;
      this.tvAnswer = tvAnswer;
      this.tvQuestion = tvQuestion;
      this.vDividerBottom = vDividerBottom;
   }

   public static FaqItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The view is always inflated with attach set to false, so it comes back as the layout's own
      // root rather than as the parent. When attachToParent is true it is added afterwards, which
      // needs a non-null parent.
      View root = inflater.inflate(R.layout.item_faq_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static FaqItemBinding bind(View view) {
      // id always holds the id being looked up, so on failure it names the first missing view. For
      // example, if tv_answer is absent, id is R.id.tv_answer when control falls through to the
      // throw.
      int id = R.id.iv_expand_arrow;
      AppCompatImageView ivExpandArrow = (AppCompatImageView) ViewFinder.findChildViewById(view, R.id.iv_expand_arrow);
      if (ivExpandArrow != null) {
         id = R.id.tv_answer;
         AppCompatTextView tvAnswer = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.tv_answer);
         if (tvAnswer != null) {
            id = R.id.tv_question;
            AppCompatTextView tvQuestion = (AppCompatTextView) ViewFinder.findChildViewById(view, R.id.tv_question);
            if (tvQuestion != null) {
               id = R.id.v_divider_bottom;
               View vDividerBottom = ViewFinder.findChildViewById(view, R.id.v_divider_bottom);
               if (vDividerBottom != null) {
                  // The cast requires the view passed in to be a ConstraintLayout; any other type
                  // throws ClassCastException.
                  return new FaqItemBinding((ConstraintLayout) view, ivExpandArrow, tvAnswer, tvQuestion, vDividerBottom);
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      // A missing view is reported as a NullPointerException whose message ends with the resource
      // name of the id held in id.
      throw new NullPointerException(StringDecoder.decode("", "").concat(resourceName));
   }

   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
