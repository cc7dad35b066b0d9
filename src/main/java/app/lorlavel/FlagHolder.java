/*
 * One process-wide static boolean, false until some code sets it.
 */
package app.lorlavel;

public class FlagHolder {
    public static boolean enabled = false;
}
