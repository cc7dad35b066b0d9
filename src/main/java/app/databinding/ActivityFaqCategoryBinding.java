/*
 * Holds typed references to the views of the FAQ category screen so callers reach them without
 * repeated lookups. An instance comes from inflate, which inflates R.layout.activity_faq_category
 * and passes the result to bind, or from bind called directly on a view that is already inflated.
 * bind resolves each child by id in a fixed order and builds the object only when every lookup
 * succeeds. The first missing view stops it with an exception that names that id. Instances keep
 * no state beyond these final references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;
import app.viewbinding.ViewFinder;
import running.tracker.gps.map.R;

public final class ActivityFaqCategoryBinding {

	private final ConstraintLayout root;

	public final LinearLayout contactSupport;

	/**
	 * Nested binding for the included subscription card, built by ItemCategoryBinding.bind over
	 * the view found under R.id.card_subscription; trainingCard is built the same way from
	 * R.id.card_training.
	 */
	public final ItemCategoryBinding subscriptionCard;

	public final ItemCategoryBinding trainingCard;

	public final AppCompatImageView backIcon;

	public final LinearLayout categoriesLayout;

	public final FrameLayout topLayout;

	public final NestedScrollView scrollView;
	/**
	 * Not looked up by id: bind casts rootView itself, so this is the same view object as root and
	 * as the one getRoot returns.
	 */
	public final ConstraintLayout faqContainer;

	public final RecyclerView faqList;

	public final TextView cantFindText;

	public final TextView categoriesTitle;

	public final TextView contactSupportText;

	public final TextView frequentQuestionsTitle;

	private ActivityFaqCategoryBinding(ConstraintLayout root,
									  LinearLayout contactSupport, ItemCategoryBinding subscriptionCard, ItemCategoryBinding trainingCard,
									  AppCompatImageView backIcon, LinearLayout categoriesLayout, FrameLayout topLayout,
									  NestedScrollView scrollView, ConstraintLayout faqContainer,
									  RecyclerView faqList, TextView cantFindText, TextView categoriesTitle,
									  TextView contactSupportText, TextView frequentQuestionsTitle) {
		this.root = root;
		this.contactSupport = contactSupport;
		this.subscriptionCard = subscriptionCard;
		this.trainingCard = trainingCard;
		this.backIcon = backIcon;
		this.categoriesLayout = categoriesLayout;
		this.topLayout = topLayout;
		this.scrollView = scrollView;
		this.faqContainer = faqContainer;
		this.faqList = faqList;
		this.cantFindText = cantFindText;
		this.categoriesTitle = categoriesTitle;
		this.contactSupportText = contactSupportText;
		this.frequentQuestionsTitle = frequentQuestionsTitle;
	}

	public ConstraintLayout getRoot() {
		return root;
	}
	/**
	 * Inflates with no parent and no attachment, so the returned root gets no layout params from a
	 * container until the caller adds it somewhere.
	 */
	public static ActivityFaqCategoryBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	/**
	 * Inflates with attachToParent false and then adds the root itself only when asked. This way
	 * the parent's layout params still apply during inflation, and bind receives the inflated root
	 * rather than the parent that a true flag would return. Passing true with a null parent fails
	 * at addView.
	 */
	public static ActivityFaqCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_faq_category, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityFaqCategoryBinding bind(View rootView) {
		// Holds the id of the lookup in progress, so after a break it still names the view that
		// was missing.
		int id;
		// Leaving this block means the view with the current id is missing
missingId: {
			// Lookups run in this order and stop at the first failure. For example, if the layout
			// lacks ic_back, the three earlier lookups succeed, id is left at R.id.ic_back, and
			// the exception names that resource.
			id = R.id.btn_contact_support;
			LinearLayout contactSupport = ViewFinder.findChildViewById(rootView, id);
			if (contactSupport == null) {
				break missingId;
			}

			id = R.id.card_subscription;
			View cardSubscription = ViewFinder.findChildViewById(rootView, id);
			if (cardSubscription == null) {
				break missingId;
			}
			// The nested binding is built as soon as its container is found; any failure inside
			// ItemCategoryBinding.bind propagates directly, not through the missing-id path below.
			ItemCategoryBinding subscriptionCard = ItemCategoryBinding.bind(cardSubscription);

			id = R.id.card_training;
			View cardTraining = ViewFinder.findChildViewById(rootView, id);
			if (cardTraining == null) {
				break missingId;
			}
			ItemCategoryBinding trainingCard = ItemCategoryBinding.bind(cardTraining);

			id = R.id.ic_back;
			AppCompatImageView backIcon = ViewFinder.findChildViewById(rootView, id);
			if (backIcon == null) {
				break missingId;
			}

			id = R.id.ll_categories;
			LinearLayout categoriesLayout = ViewFinder.findChildViewById(rootView, id);
			if (categoriesLayout == null) {
				break missingId;
			}

			id = R.id.ll_top;
			FrameLayout topLayout = ViewFinder.findChildViewById(rootView, id);
			if (topLayout == null) {
				break missingId;
			}

			id = R.id.nested_scroll_view;
			NestedScrollView scrollView = ViewFinder.findChildViewById(rootView, id);
			if (scrollView == null) {
				break missingId;
			}

			// Needs no null check because it is rootView itself; a root that is not a
			// ConstraintLayout throws ClassCastException here.
			ConstraintLayout faqContainer = (ConstraintLayout) rootView;
			id = R.id.rv_faq_list;
			RecyclerView faqList = ViewFinder.findChildViewById(rootView, id);
			if (faqList == null) {
				break missingId;
			}

			id = R.id.tv_cant_find;
			TextView cantFindText = ViewFinder.findChildViewById(rootView, id);
			if (cantFindText == null) {
				break missingId;
			}

			id = R.id.tv_categories_title;
			TextView categoriesTitle = ViewFinder.findChildViewById(rootView, id);
			if (categoriesTitle == null) {
				break missingId;
			}

			id = R.id.tv_contact_support;
			TextView contactSupportText = ViewFinder.findChildViewById(rootView, id);
			if (contactSupportText == null) {
				break missingId;
			}

			id = R.id.tv_frequent_questions_title;
			TextView frequentQuestionsTitle = ViewFinder.findChildViewById(rootView, id);
			if (frequentQuestionsTitle == null) {
				break missingId;
			}

			// Reached only when every lookup above returned non-null.
			return new ActivityFaqCategoryBinding((ConstraintLayout) rootView, contactSupport,
					subscriptionCard, trainingCard, backIcon, categoriesLayout, topLayout,
					scrollView, faqContainer, faqList, cantFindText, categoriesTitle,
					contactSupportText, frequentQuestionsTitle);
		}
		// Runs only after a break; the message is the text returned by StringDecoder.decode
		// followed by the resource name of the id that failed.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException(StringDecoder.decode("", "").concat(resourceName));
	}
}
