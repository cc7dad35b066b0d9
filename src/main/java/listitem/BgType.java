/*
 * Six constants with no fields or methods; callers choose one and compare by identity.
 */
package listitem;

public enum BgType {
    TOP,
    MIDDLE,
    BOTTOM,
    ROUND,
    NONE,
    NORMAL
}
