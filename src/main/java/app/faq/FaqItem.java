/*
 * Immutable value pairing a resolved question string with its answer string and a FaqCategory;
 * equals, hashCode and toString use all three, while only question and answer have getters.
 */
package app.faq;

import kotlin.jvm.internal.Intrinsics;

public final class FaqItem {
    private final String question;
    private final String answer;
    private final FaqCategory category;

    public FaqItem(String question, String answer, FaqCategory category) {
        this.question = question;
        this.answer = answer;
        this.category = category;
    }

    public final String getAnswer() {
        return this.answer;
    }

    public final String getQuestion() {
        return this.question;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FaqItem)) {
            return false;
        }
        FaqItem faqItem = (FaqItem) obj;
        // Category is compared with !=, which is identity; enum constants are singletons, so this
        // acts as equality.
        if (!Intrinsics.areEqual(this.question, faqItem.question) || !Intrinsics.areEqual(this.answer, faqItem.answer) || this.category != faqItem.category) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines question, answer and category with a multiplier of 31, matching the fields that
        // equals compares.
        return (((this.question.hashCode() * 31) + this.answer.hashCode()) * 31) + this.category.hashCode();
    }

    @Override
    public String toString() {
        return "FaqItem(question=" + this.question + ", answer=" + this.answer + ", category=" + this.category + ")";
    }
}
