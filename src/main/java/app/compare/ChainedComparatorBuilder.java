/*
 * Empty package-private subclass that inherits the comparator helpers unchanged.
 */
package app.compare;

class ChainedComparatorBuilder extends ComparatorBuilder {
}
