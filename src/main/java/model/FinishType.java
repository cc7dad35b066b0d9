/*
 * Five constants without fields or methods; callers compare them to tell the close reasons apart.
 */
package model;

// How the feedback page was closed.
public enum FinishType {
    SEND,
    BACK_BUTTON,
    BACK_ON_KEY_DOWN,
    SUCCESS_DIALOG,
    EXCEPTION
}
