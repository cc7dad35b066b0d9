/*
 * Declares an empty public class with no fields or methods.
 */
package reporting;

public class FeedbackComposer {
}
