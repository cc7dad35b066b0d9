/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package running.tracker.gps.map.views;

public final class ChartPlaceholder {
}
