/*
 * An empty class with no fields or methods, so it has no behaviour to call.
 */
package util;

public class SettingsHelper {
}
