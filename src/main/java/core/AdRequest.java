/*
 * An empty class with no fields or methods, so it carries no data.
 */
package core;

public class AdRequest {
}
