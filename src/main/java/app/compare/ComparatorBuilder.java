/*
 * Builds a Comparator that orders two values by a list of selector functions and returns the first
 * nonzero result. comparing checks the array and returns a lambda. Each compare call goes through
 * compareWithSelectors to compareBySelectors, which runs every selector on both values and hands
 * the pair to compareNullable, reached through the CompareOrder subclass.
 */
package app.compare;

import kotlin.jvm.internal.Intrinsics;

import app.function.Function1;

import java.util.Comparator;

class ComparatorBuilder {
    public static <T> Comparator<T> comparing(Function1<? super T, ? extends Comparable<?>>... selectors) {

        Intrinsics.checkNotNullParameter(selectors, "selectors");
        // 至少要有一個選擇器
        if (selectors.length <= 0) {
            // With an empty array every pair of values would compare equal, so an empty array is
            // refused here instead of at compare time.
            throw new IllegalArgumentException("Failed requirement.");
        }
        return (a, b) -> compareWithSelectors(selectors, a, b);
    }

    private static final <T> int compareWithSelectors(Function1<? super T, ? extends Comparable<?>>[] selectors, T a, T b) {
        return compareBySelectors(a, b, selectors);
    }

    public static <T extends Comparable<?>> int compareNullable(T a, T b) {
        // Identity is checked first, so two nulls give 0 before either one-sided null branch runs.
        if (a == b) {
            return 0;
        } else if (a == null) {
            return -1;
        } else if (b == null) {
            return 1;
        }
        //noinspection unchecked
        return ((Comparable) a).compareTo(b);
    }

    // 依序套用各選擇器，回傳第一個不相等的比較結果
    private static final <T> int compareBySelectors(T a, T b, Function1<? super T, ? extends Comparable<?>>[] selectors) {
        for (Function1<? super T, ? extends Comparable<?>> it : selectors) {
            // Example with selectors (age, name) on (30, "B") and (30, "A"): age gives 0, so the
            // loop goes on, and name gives a positive result, which is returned.
            int result = CompareOrder.compareNullable((Comparable) it.invoke(a), (Comparable) it.invoke(b));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
