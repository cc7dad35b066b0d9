/*
 * Declaration order fixes each constant's ordinal, so reordering the constants reorders the tabs.
 */
package app.ui;

// The plan tab's sections, in their order on the tab bar (NewScrollPlanFragment).
public enum SectionType {
    TYPE_1,
    TYPE_2,
    TYPE_3,
    TYPE_4,
    TYPE_5
}
