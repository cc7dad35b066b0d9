/*
 * Two constants, PRIMARY and SECONDARY, with no fields or methods.
 */
package app.faq;

public enum FaqCategory {
    PRIMARY,
    SECONDARY
}
