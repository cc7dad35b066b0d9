/*
 * Builds lists of FaqItem from fixed tables by resolving Android string resources against a
 * Context on every call. Each table entry holds a question resource id, a function that produces
 * the answer text (some fill format placeholders with other resource strings) and a category.
 * Every public getter passes one table to toItems, which walks it in order and returns a new list;
 * nothing is cached, so the text follows the Context's current locale and configuration. getItems
 * picks the primary or secondary table by category, and the featured table is reached only through
 * getFeaturedItems.
 */
package app.faq;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

public final class FaqRepository {
    /**
     * Single shared instance; the constructor is private, and all data lives in static final
     * fields.
     */
    public static final FaqRepository INSTANCE = new FaqRepository();
    /**
     * List order is the order of the returned items. Where a formatter passes extra getString
     * arguments, they fill placeholders in the answer resource, and each placeholder needs an
     * argument or formatting throws.
     */
    private static final List<FaqResourceConfig> primaryConfigs = CollectionsKt.listOf(new FaqResourceConfig[]{
            new FaqResourceConfig(2131820913, context -> context.getString(2131820903, context.getString(2131820972)), FaqCategory.PRIMARY),
            new FaqResourceConfig(2131820914, context -> context.getString(2131820904), FaqCategory.PRIMARY),
            new FaqResourceConfig(2131820915, context -> context.getString(2131820905), FaqCategory.PRIMARY),
            new FaqResourceConfig(2131820916, context -> context.getString(2131820906, context.getString(2131820972), context.getString(2131820765)), FaqCategory.PRIMARY),
            new FaqResourceConfig(2131820917, context -> context.getString(2131820907), FaqCategory.PRIMARY),
            new FaqResourceConfig(2131820918, context -> context.getString(2131820908), FaqCategory.PRIMARY),
            new FaqResourceConfig(2131820919, context -> context.getString(2131820909), FaqCategory.PRIMARY),
            new FaqResourceConfig(2131820920, context -> context.getString(2131820910, context.getString(2131820972)), FaqCategory.PRIMARY),
            new FaqResourceConfig(2131820921, context -> context.getString(2131820911, context.getString(2131821663)), FaqCategory.PRIMARY)});
    /**
     * Mostly single-argument lookups; the sixth entry fills four placeholders from separate
     * resources.
     */
    private static final List<FaqResourceConfig> secondaryConfigs = CollectionsKt.listOf(new FaqResourceConfig[]{
            new FaqResourceConfig(2131821156, context -> context.getString(2131821155), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131821965, context -> context.getString(2131821964), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131821153, context -> context.getString(2131821152), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131821958, context -> context.getString(2131821957), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131821151, context -> context.getString(2131821150), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131821956, context -> context.getString(2131821954, context.getString(2131821663), context.getString(2131820945), context.getString(2131820752), context.getString(2131820892)), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131820577, context -> context.getString(2131820576), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131820897, context -> context.getString(2131821277), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131820898, context -> context.getString(2131820895), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131820899, context -> context.getString(2131821278), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131820900, context -> context.getString(2131820896), FaqCategory.SECONDARY)});
    // A short selection taken from both categories.
    private static final List<FaqResourceConfig> featuredConfigs = CollectionsKt.listOf(new FaqResourceConfig[]{
            new FaqResourceConfig(2131820913, context -> context.getString(2131820903, context.getString(2131820972)), FaqCategory.PRIMARY),
            new FaqResourceConfig(2131820914, context -> context.getString(2131820904), FaqCategory.PRIMARY),
            new FaqResourceConfig(2131821156, context -> context.getString(2131821155), FaqCategory.SECONDARY),
            new FaqResourceConfig(2131821151, context -> context.getString(2131821150), FaqCategory.SECONDARY)});

    private FaqRepository() {
    }

    /**
     * The question comes from getString on the stored id, and the answer from invoking the
     * formatter with the same context. The size of the list sets the initial capacity; 10 is only
     * a fallback for inputs that aren't collections. An empty table gives an empty list, and a
     * resource id that can't be found makes getString throw, which aborts the whole list.
     */
    private final List<FaqItem> toItems(Context context, List<FaqResourceConfig> list) {
        int capacity = CollectionsKt.collectionSizeOrDefault(list, 10);
        ArrayList<FaqItem> items = new ArrayList<>(capacity);
        Iterator<FaqResourceConfig> it = list.iterator();
        while (it.hasNext()) {
            FaqResourceConfig config = it.next();
            String question = context.getString(config.getQuestionResId());
            items.add(new FaqItem(question, config.getAnswerFormatter().invoke(context), config.getCategory()));
        }
        return items;
    }

    /**
     * Mixes categories; each item keeps the category set in its table entry.
     */
    public final List<FaqItem> getFeaturedItems(Context context) {
        return toItems(context, featuredConfigs);
    }

    public final List<FaqItem> getSecondaryItems(Context context) {
        return toItems(context, secondaryConfigs);
    }

    public final List<FaqItem> getPrimaryItems(Context context) {
        return toItems(context, primaryConfigs);
    }

    /**
     * Unresolved form of an FaqItem: the answer is a function of Context, so its text is only
     * built when toItems runs.
     */
    public static final class FaqResourceConfig {
        private final Function1<Context, String> answerFormatter;
        private final FaqCategory category;
        private final int questionResId;

        public FaqResourceConfig(int questionResId, Function1<? super Context, String> answerFormatter, FaqCategory category) {
            this.questionResId = questionResId;
            // Unchecked cast that drops the wildcard so the getter can return a plain
            // Function1<Context, String>; a formatter that accepts any supertype of Context still
            // works when called with a Context.
            this.answerFormatter = (Function1<Context, String>) answerFormatter;
            this.category = category;
        }

        public final Function1<Context, String> getAnswerFormatter() {
            return this.answerFormatter;
        }

        public final FaqCategory getCategory() {
            return this.category;
        }

        public final int getQuestionResId() {
            return this.questionResId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FaqResourceConfig)) {
                return false;
            }
            FaqResourceConfig faqResourceConfig = (FaqResourceConfig) obj;
            // Formatters are compared with equals, and lambdas keep Object identity equality, so
            // two configs built from separate lambdas differ even when the ids and category match.
            if (this.questionResId != faqResourceConfig.questionResId || !Intrinsics.areEqual(this.answerFormatter, faqResourceConfig.answerFormatter) || this.category != faqResourceConfig.category) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (((Integer.hashCode(this.questionResId) * 31) + this.answerFormatter.hashCode()) * 31) + this.category.hashCode();
        }

        @Override
        public String toString() {
            return "FaqResourceConfig(questionResId=" + this.questionResId + ", answerFormatter=" + this.answerFormatter + ", category=" + this.category + ")";
        }
    }

    /**
     * PRIMARY and SECONDARY each build a fresh list from their table; any other value reaches
     * default and throws NoWhenBranchMatchedException, and a null category throws
     * NullPointerException at the switch.
     */
    public final List<FaqItem> getItems(Context context, FaqCategory category) {
        List<FaqItem> returnData;
        switch (category) {
            case PRIMARY:
                returnData = getPrimaryItems(context);
                return returnData;
            case SECONDARY:
                returnData = getSecondaryItems(context);
                return returnData;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
