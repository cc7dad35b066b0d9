/*
 * Lists the row kinds in a fixed order whose ordinals serve as the stored item types.
 */
package running.tracker.gps.map.vo;

/** Row kinds of the plan share list; a row's item type is the ordinal. */
public enum ShareItemType {
    SHARE_HEADER,
    SHARE_DETAIL_TITLE,
    SHARE_DETAIL_ALL,
    SHARE_DETAIL_SLOW,
    SHARE_DETAIL_FAST,
    SHARE_SUMMARY,
    SHARE_FOOTER,
    SHARE_ADD_NOTE;

    /**
     * Out-of-range values such as -1 or 8 give SHARE_SUMMARY instead of throwing.
     */
    public static ShareItemType fromValue(int value) {
        ShareItemType[] values = values();
        return value >= 0 && value < values.length ? values[value] : SHARE_SUMMARY;
    }
}
