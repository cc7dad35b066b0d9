/*
 * Four fixed page constants, with no fields or behaviour of their own.
 */
package app.music;

// The screens that may ask for the notification permission (see PermissionChecker.isPageAllowed).
public enum ReadyFragment {
    FIRST_PAGE,
    SECOND_PAGE,
    THIRD_PAGE,
    FOLLOW_UP_PAGE
}
