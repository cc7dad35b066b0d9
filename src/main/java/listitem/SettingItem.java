/*
 * Defines a closed family of immutable setting-row models, each nested item implementing ListItem
 * by returning the id it was built with. Each main constructor null-checks its required references
 * (ids, titles, value, the coach list and any passed bgType), then stores the arguments as given
 * without copying them. Three items (space, section header and coach list) fix bgType to NONE
 * instead of taking it. Hand-written equals, hashCode and toString over the stored fields give
 * value semantics, so two separately built items with the same data compare equal. Constructors
 * taking an int mask and a marker fill in defaults for set bits, and copy$default on coach,
 * switch, value and volume items fills them from the current fields before calling copy.
 */
package listitem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.ui.IxviNixAdapter;
import app.util2.StringDecoder;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Holds no state of its own; the nested items supply every field and the ListItem id.
 */
public abstract class SettingItem implements ListItem {

    /**
     * 通用分割线/空白占位
     */
    public static final class SpaceItem extends SettingItem {

        /**
         * Returned unchanged by getId and used as the first field in equals and hashCode.
         */
        private final String itemId;

        /**
         * Stored without checks, so zero or negative heights pass straight through to getHeightDp.
         */
        private final int heightDp;

        /**
         * Always NONE, set by the only constructor; because it cannot differ between instances,
         * equals, hashCode and toString leave it out without changing their results.
         */
        private final BgType bgType;

        /**
         * super(null) selects the base class's one-argument marker constructor; only itemId needs
         * a null check because heightDp is a primitive.
         */
        public SpaceItem(String itemId, int heightDp) {
            super(null);
            // The check runs before any field is assigned, so a null itemId throws and no partly
            // built item escapes.
            Intrinsics.checkNotNullParameter(itemId, StringDecoder.decode("", ""));
            this.itemId = itemId;
            this.heightDp = heightDp;
            this.bgType = BgType.NONE;
        }

        public final int getHeightDp() {
            return this.heightDp;
        }

        /**
         * Identical references return true at once; otherwise the other object must be a SpaceItem
         * with an equal itemId (String.equals through the null-aware Intrinsics.areEqual) and the
         * same heightDp.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SpaceItem)) {
                return false;
            }
            SpaceItem spaceItem = (SpaceItem) obj;
            if (!Intrinsics.areEqual(this.itemId, spaceItem.itemId)) {
                return false;
            }
            return this.heightDp == spaceItem.heightDp;
        }

        @Override
        public String getId() {
            return this.itemId;
        }

        /**
         * Folds the same two fields equals uses, with multiplier 31; for example id "a" (hash 97)
         * and height 8 give 97 * 31 + 8 = 3015.
         */
        public int hashCode() {
            return (this.itemId.hashCode() * 31) + Integer.hashCode(this.heightDp);
        }

        /**
         * The output omits bgType, matching the fields that equals compares.
         */
        public String toString() {
            return "SpaceItem(id=" + this.itemId + ", heightDp=" + this.heightDp + ")";
        }
    }

    /**
     * 通用底部标题
     */
    public static final class BottomTitleItem extends SettingItem {

        private final String itemId;

        private final String title;

        /**
         * Chosen by the caller, or NONE when bit 4 of the mask constructor is set.
         */
        private final BgType bgType;

        /**
         * Compared in equals; defaults to false when bit 8 of the mask is set.
         */
        private final boolean showDivider;

        /**
         * Null-checks itemId, title and bgType before storing them; showDivider is a primitive and
         * has no check.
         */
        public BottomTitleItem(String itemId, String title, BgType bgType, boolean showDivider) {
            super(null);
            Intrinsics.checkNotNullParameter(itemId, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(title, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(bgType, StringDecoder.decode("", ""));
            this.itemId = itemId;
            this.title = title;
            this.bgType = bgType;
            this.showDivider = showDivider;
        }

        /**
         * Bit 4 of mask replaces bgType with NONE and bit 8 replaces showDivider with false; other
         * bits are not consulted because itemId and title have no default. For example, mask 12
         * yields (itemId, title, NONE, false) whatever was passed for the last two arguments.
         */
        public /* synthetic */ BottomTitleItem(String itemId, String title, BgType bgType, boolean showDivider, int mask, DefaultConstructorMarker marker) {
            this(itemId, title, (mask & 4) != 0 ? BgType.NONE : bgType, (mask & 8) != 0 ? false : showDivider);
        }

        public final String getTitle() {
            return this.title;
        }

        /**
         * Checks itemId, title, bgType and showDivider in that order, returning false at the first
         * mismatch; bgType is compared by reference with !=.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BottomTitleItem)) {
                return false;
            }
            BottomTitleItem bottomTitleItem = (BottomTitleItem) obj;
            if (!Intrinsics.areEqual(this.itemId, bottomTitleItem.itemId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.title, bottomTitleItem.title)) {
                return false;
            }
            if (this.bgType != bottomTitleItem.bgType) {
                return false;
            }
            return this.showDivider == bottomTitleItem.showDivider;
        }

        @Override
        public String getId() {
            return this.itemId;
        }

        /**
         * Uses the same field order as equals, multiplying by 31 at each step; Boolean.hashCode
         * adds 1231 for true and 1237 for false.
         */
        public int hashCode() {
            return (((((this.itemId.hashCode() * 31) + this.title.hashCode()) * 31) + this.bgType.hashCode()) * 31) + Boolean.hashCode(this.showDivider);
        }

        /**
         * The class is printed as BottomTitle and showDivider as isShowDivider, so log text does
         * not match the Java names exactly.
         */
        public String toString() {
            return "BottomTitle(id=" + this.itemId + ", title=" + this.title + ", bgType=" + this.bgType + ", isShowDivider=" + this.showDivider + ")";
        }
    }

    /**
     * 通用头部标题
     */
    public static final class SectionHeaderItem extends SettingItem {

        private final String itemId;

        private final String title;

        /**
         * Fixed to NONE by the only constructor, so equals and hashCode can leave it out without
         * affecting their results.
         */
        private final BgType bgType;

        /**
         * Takes no bgType argument; both Strings are null-checked before assignment.
         */
        public SectionHeaderItem(String itemId, String title) {
            super(null);
            Intrinsics.checkNotNullParameter(itemId, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(title, StringDecoder.decode("", ""));
            this.itemId = itemId;
            this.title = title;
            this.bgType = BgType.NONE;
        }

        public final String getTitle() {
            return this.title;
        }

        /**
         * Equal only when itemId and title both match; bgType is constant and not compared.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SectionHeaderItem)) {
                return false;
            }
            SectionHeaderItem sectionHeaderItem = (SectionHeaderItem) obj;
            if (!Intrinsics.areEqual(this.itemId, sectionHeaderItem.itemId)) {
                return false;
            }
            return Intrinsics.areEqual(this.title, sectionHeaderItem.title);
        }

        @Override
        public String getId() {
            return this.itemId;
        }

        /**
         * The itemId hash times 31 plus the title hash, covering exactly the fields equals
         * compares.
         */
        public int hashCode() {
            return (this.itemId.hashCode() * 31) + this.title.hashCode();
        }

        public String toString() {
            return "SectionHeader(id=" + this.itemId + ", title=" + this.title + ")";
        }
    }

    /**
     * 教练列表
     */
    public static final class CoachListItem extends SettingItem {

        private final String itemId;

        /**
         * Held by reference as passed in, so later changes to the caller's list also change this
         * item's equals, hashCode and toString.
         */
        private final List<IxviNixAdapter.CoachItem> coaches;

        private final BgType bgType;

        /**
         * The parameter is named id but is stored in itemId; the list itself is null-checked, but
         * its elements are not.
         */
        public CoachListItem(String id, List<IxviNixAdapter.CoachItem> coaches) {
            super(null);
            Intrinsics.checkNotNullParameter(id, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(coaches, StringDecoder.decode("", ""));
            this.itemId = id;
            this.coaches = coaches;
            this.bgType = BgType.NONE;
        }

        /**
         * Bit 1 of mask keeps the current itemId and bit 2 keeps the current coaches list. For
         * example, copy$default(item, null, newList, 1, null) replaces only the list, and the null
         * id never reaches the null check in copy.
         */
        public static /* synthetic */ CoachListItem copy$default(CoachListItem coachListItem, String id, List coaches, int mask, Object obj) {
            if ((mask & 1) != 0) {
                id = coachListItem.itemId;
            }
            if ((mask & 2) != 0) {
                coaches = coachListItem.coaches;
            }
            return coachListItem.copy(id, coaches);
        }

        /**
         * Builds a fresh item; these checks use literal parameter names, and the constructor then
         * checks both values again.
         */
        public final CoachListItem copy(String id, List<IxviNixAdapter.CoachItem> coaches) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(coaches, "coaches");
            return new CoachListItem(id, coaches);
        }

        public final List<IxviNixAdapter.CoachItem> getCoaches() {
            return this.coaches;
        }

        /**
         * List comparison uses the list's own equals, which for java.util lists means the same
         * elements in the same order.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CoachListItem)) {
                return false;
            }
            CoachListItem coachListItem = (CoachListItem) obj;
            if (!Intrinsics.areEqual(this.itemId, coachListItem.itemId)) {
                return false;
            }
            return Intrinsics.areEqual(this.coaches, coachListItem.coaches);
        }

        @Override
        public String getId() {
            return this.itemId;
        }

        /**
         * Relies on the list's hashCode, which for java.util lists combines every element, so the
         * cost grows with the number of coaches.
         */
        public int hashCode() {
            return (this.itemId.hashCode() * 31) + this.coaches.hashCode();
        }

        /**
         * Embeds the list's own toString, so a long coach list produces long text.
         */
        public String toString() {
            return "CoachListItem(id=" + this.itemId + ", coaches=" + this.coaches + ")";
        }
    }

    /**
     * 通用卡片
     */
    public static final class CardItem extends SettingItem {

        private final String itemId;

        /**
         * A plain int stored without validation; a zero value is kept and compared like any other.
         */
        private final int iconResId;

        private final String title;

        /**
         * Required and null-checked here, unlike the nullable subtitle in ValueItem.
         */
        private final String subtitle;

        private final BgType bgType;

        private final boolean showDivider;

        /**
         * Null-checks itemId, title, subtitle and bgType; iconResId and showDivider are primitives
         * and need no check.
         */
        public CardItem(String itemId, int iconResId, String title, String subtitle, BgType bgType, boolean showDivider) {
            super(null);
            Intrinsics.checkNotNullParameter(itemId, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(title, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(subtitle, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(bgType, StringDecoder.decode("", ""));
            this.itemId = itemId;
            this.iconResId = iconResId;
            this.title = title;
            this.subtitle = subtitle;
            this.bgType = bgType;
            this.showDivider = showDivider;
        }

        public final int getIconResId() {
            return this.iconResId;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        public final String getTitle() {
            return this.title;
        }

        /**
         * Compares all six fields in declaration order and returns false at the first difference.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CardItem)) {
                return false;
            }
            CardItem cardItem = (CardItem) obj;
            if (!Intrinsics.areEqual(this.itemId, cardItem.itemId)) {
                return false;
            }
            if (this.iconResId != cardItem.iconResId) {
                return false;
            }
            if (!Intrinsics.areEqual(this.title, cardItem.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.subtitle, cardItem.subtitle)) {
                return false;
            }
            if (this.bgType != cardItem.bgType) {
                return false;
            }
            return this.showDivider == cardItem.showDivider;
        }

        @Override
        public String getId() {
            return this.itemId;
        }

        /**
         * Chains the six fields in equals order with multiplier 31; intermediate products may
         * overflow and wrap, as Java int arithmetic does, which still gives a consistent hash.
         */
        public int hashCode() {
            return (((((((((this.itemId.hashCode() * 31) + Integer.hashCode(this.iconResId)) * 31) + this.title.hashCode()) * 31) + this.subtitle.hashCode()) * 31) + this.bgType.hashCode()) * 31) + Boolean.hashCode(this.showDivider);
        }

        public String toString() {
            return "CardItem(id=" + this.itemId + ", iconResId=" + this.iconResId + ", title=" + this.title + ", subtitle=" + this.subtitle + ", bgType=" + this.bgType + ", isShowDivider=" + this.showDivider + ")";
        }

        /**
         * Bit 16 of mask sets bgType to NONE and bit 32 sets showDivider to false. For example,
         * mask 48 keeps itemId, iconResId, title and subtitle from the arguments and replaces the
         * last two values.
         */
        public /* synthetic */ CardItem(String itemId, int iconResId, String title, String subtitle, BgType bgType, boolean showDivider, int mask, DefaultConstructorMarker marker) {
            this(itemId, iconResId, title, subtitle, (mask & 16) != 0 ? BgType.NONE : bgType, (mask & 32) != 0 ? false : showDivider);
        }
    }

    /**
     * 通用 Switch
     */
    public static final class SwitchItem extends SettingItem {

        private final String itemId;

        private final String title;

        /**
         * Items are immutable, so reflecting a toggle means building a new instance, for example
         * through copy$default.
         */
        private final boolean isChecked;

        private final BgType bgType;

        private final boolean showDivider;

        /**
         * Boxed so that null can mean no icon; null contributes 0 to hashCode.
         */
        private final Integer iconResId;

        /**
         * Bit 8 of mask sets bgType to NORMAL, unlike the NONE default in card and bottom-title
         * items. Bit 16 sets showDivider to false and bit 32 sets iconResId to null. Bits 1, 2 and
         * 4 would cover id, title and isChecked, which have no default and are not consulted.
         */
        public /* synthetic */ SwitchItem(String id, String title, boolean isChecked, BgType bgType, boolean showDivider, Integer iconResId, int mask, DefaultConstructorMarker marker) {
            this(id, title, isChecked, (mask & 8) != 0 ? BgType.NORMAL : bgType, (mask & 16) != 0 ? false : showDivider, (mask & 32) != 0 ? null : iconResId);
        }

        /**
         * Each set bit takes that field from switchItem instead of from the argument: 1 id, 2
         * title, 4 isChecked, 8 bgType, 16 showDivider, 32 iconResId. For example, mask 59 (every
         * bit except 4) keeps everything and uses only the isChecked argument.
         */
        public static /* synthetic */ SwitchItem copy$default(SwitchItem switchItem, String id, String title, boolean isChecked, BgType bgType, boolean showDivider, Integer iconResId, int mask, Object obj) {
            if ((mask & 1) != 0) {
                id = switchItem.itemId;
            }
            if ((mask & 2) != 0) {
                title = switchItem.title;
            }
            if ((mask & 4) != 0) {
                isChecked = switchItem.isChecked;
            }
            if ((mask & 8) != 0) {
                bgType = switchItem.bgType;
            }
            if ((mask & 16) != 0) {
                showDivider = switchItem.showDivider;
            }
            if ((mask & 32) != 0) {
                iconResId = switchItem.iconResId;
            }
            return switchItem.copy(id, title, isChecked, bgType, showDivider, iconResId);
        }

        /**
         * Null-checks using literal parameter names, then delegates to the main constructor, which
         * checks the same three values again.
         */
        public final SwitchItem copy(String id, String title, boolean isChecked, BgType bgType, boolean showDivider, Integer iconResId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(bgType, "bgType");
            return new SwitchItem(id, title, isChecked, bgType, showDivider, iconResId);
        }

        /**
         * Returns the stored background type, which is NORMAL when the mask constructor supplied
         * the default.
         */
        public BgType getBgType() {
            return this.bgType;
        }

        public final Integer getIconResId() {
            return this.iconResId;
        }

        public final String getTitle() {
            return this.title;
        }

        /**
         * Compares the five non-null fields first, then iconResId with the null-aware
         * Intrinsics.areEqual, so two null icons count as equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SwitchItem)) {
                return false;
            }
            SwitchItem switchItem = (SwitchItem) obj;
            if (!Intrinsics.areEqual(this.itemId, switchItem.itemId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.title, switchItem.title)) {
                return false;
            }
            if (this.isChecked != switchItem.isChecked) {
                return false;
            }
            if (this.bgType != switchItem.bgType) {
                return false;
            }
            if (this.showDivider != switchItem.showDivider) {
                return false;
            }
            return Intrinsics.areEqual(this.iconResId, switchItem.iconResId);
        }

        public final boolean isChecked() {
            return this.isChecked;
        }

        @Override
        public String getId() {
            return this.itemId;
        }

        /**
         * Folds the five non-null fields first and adds the nullable iconResId last, using 0 for
         * null. For example, a null icon and icon 0 give the same hash, but equals still tells
         * them apart.
         */
        public int hashCode() {
            int hashCode = ((((((((this.itemId.hashCode() * 31) + this.title.hashCode()) * 31) + Boolean.hashCode(this.isChecked)) * 31) + this.bgType.hashCode()) * 31) + Boolean.hashCode(this.showDivider)) * 31;
            Integer iconResId = this.iconResId;
            return hashCode + (iconResId == null ? 0 : iconResId.hashCode());
        }

        public String toString() {
            return "SwitchItem(id=" + this.itemId + ", title=" + this.title + ", isChecked=" + this.isChecked + ", bgType=" + this.bgType + ", isShowDivider=" + this.showDivider + ", iconResId=" + this.iconResId + ")";
        }

        /**
         * Only id, title and bgType are null-checked; iconResId may be null and is stored as
         * given.
         */
        public SwitchItem(String id, String title, boolean isChecked, BgType bgType, boolean showDivider, Integer iconResId) {
            super(null);
            Intrinsics.checkNotNullParameter(id, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(title, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(bgType, StringDecoder.decode("", ""));
            this.itemId = id;
            this.title = title;
            this.isChecked = isChecked;
            this.bgType = bgType;
            this.showDivider = showDivider;
            this.iconResId = iconResId;
        }
    }

    /**
     * 通用 Value
     */
    public static final class ValueItem extends SettingItem {

        private final String itemId;

        private final String title;

        /**
         * Required text for the row, null-checked like id and title.
         */
        private final String value;

        /**
         * Optional: unlike the other Strings in this item it has no null check, and it is null
         * when the default is applied.
         */
        private final String subtitle;

        private final boolean isHighlight;

        private final Integer iconResId;

        private final BgType bgType;

        private final boolean showDivider;

        /**
         * Optional right-side resource id; it is stored and compared independently of
         * rightImgDrawable, and both may be set at the same time.
         */
        private final Integer rightImgResId;

        /**
         * Held by reference; equals and hashCode use this Drawable's own equals and hashCode.
         */
        private final Drawable rightImgDrawable;

        /**
         * The only boolean in this item whose mask default is true; isHighlight, showDivider and
         * isClickToPopup default to false.
         */
        private final boolean showArrow;

        private final boolean isClickToPopup;

        /**
         * Bits 8 through 2048 default, in order, subtitle, isHighlight, iconResId, bgType
         * (NORMAL), showDivider, rightImgResId, rightImgDrawable, showArrow (true) and
         * isClickToPopup. Bits 1, 2 and 4 for id, title and value are not consulted. For example,
         * mask 4088 puts every optional field at its default.
         */
        public /* synthetic */ ValueItem(String id, String title, String value, String subtitle, boolean isHighlight, Integer iconResId, BgType bgType, boolean showDivider, Integer rightImgResId, Drawable rightImgDrawable, boolean showArrow, boolean isClickToPopup, int mask, DefaultConstructorMarker marker) {
            this(id, title, value, (mask & 8) != 0 ? null : subtitle, (mask & 16) != 0 ? false : isHighlight, (mask & 32) != 0 ? null : iconResId, (mask & 64) != 0 ? BgType.NORMAL : bgType, (mask & 128) != 0 ? false : showDivider, (mask & 256) != 0 ? null : rightImgResId, (mask & 512) != 0 ? null : rightImgDrawable, (mask & 1024) != 0 ? true : showArrow, (mask & 2048) != 0 ? false : isClickToPopup);
        }

        /**
         * Each set bit takes that field from valueItem, using the same bit order as the mask
         * constructor. For example, mask 4091 (every bit except 4) changes only value and keeps
         * every icon, flag and the background type.
         */
        public static /* synthetic */ ValueItem copy$default(ValueItem valueItem, String id, String title, String value, String subtitle, boolean isHighlight, Integer iconResId, BgType bgType, boolean showDivider, Integer rightImgResId, Drawable rightImgDrawable, boolean showArrow, boolean isClickToPopup, int mask, Object obj) {
            if ((mask & 1) != 0) {
                id = valueItem.itemId;
            }
            if ((mask & 2) != 0) {
                title = valueItem.title;
            }
            if ((mask & 4) != 0) {
                value = valueItem.value;
            }
            if ((mask & 8) != 0) {
                subtitle = valueItem.subtitle;
            }
            if ((mask & 16) != 0) {
                isHighlight = valueItem.isHighlight;
            }
            if ((mask & 32) != 0) {
                iconResId = valueItem.iconResId;
            }
            if ((mask & 64) != 0) {
                bgType = valueItem.bgType;
            }
            if ((mask & 128) != 0) {
                showDivider = valueItem.showDivider;
            }
            if ((mask & 256) != 0) {
                rightImgResId = valueItem.rightImgResId;
            }
            if ((mask & 512) != 0) {
                rightImgDrawable = valueItem.rightImgDrawable;
            }
            if ((mask & 1024) != 0) {
                showArrow = valueItem.showArrow;
            }
            if ((mask & 2048) != 0) {
                isClickToPopup = valueItem.isClickToPopup;
            }
            return valueItem.copy(id, title, value, subtitle, isHighlight, iconResId, bgType, showDivider, rightImgResId, rightImgDrawable, showArrow, isClickToPopup);
        }

        /**
         * Checks id, title, value and bgType; subtitle, both icon ids and the Drawable may be
         * null.
         */
        public final ValueItem copy(String id, String title, String value, String subtitle, boolean isHighlight, Integer iconResId, BgType bgType, boolean showDivider, Integer rightImgResId, Drawable rightImgDrawable, boolean showArrow, boolean isClickToPopup) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(value, "value");
            Intrinsics.checkNotNullParameter(bgType, "bgType");
            return new ValueItem(id, title, value, subtitle, isHighlight, iconResId, bgType, showDivider, rightImgResId, rightImgDrawable, showArrow, isClickToPopup);
        }

        public BgType getBgType() {
            return this.bgType;
        }

        public final Integer getIconResId() {
            return this.iconResId;
        }

        public final Drawable getRightImgDrawable() {
            return this.rightImgDrawable;
        }

        public final Integer getRightImgResId() {
            return this.rightImgResId;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getValue() {
            return this.value;
        }

        public final boolean isClickToPopup() {
            return this.isClickToPopup;
        }

        public final boolean isHighlight() {
            return this.isHighlight;
        }

        public final boolean isShowArrow() {
            return this.showArrow;
        }

        /**
         * All twelve fields must match; nullable ones are compared with Intrinsics.areEqual, so
         * null equals null, and primitives and bgType with !=.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ValueItem)) {
                return false;
            }
            ValueItem valueItem = (ValueItem) obj;
            if (!Intrinsics.areEqual(this.itemId, valueItem.itemId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.title, valueItem.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.value, valueItem.value)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.subtitle, valueItem.subtitle)) {
                return false;
            }
            if (this.isHighlight != valueItem.isHighlight) {
                return false;
            }
            if (!Intrinsics.areEqual(this.iconResId, valueItem.iconResId)) {
                return false;
            }
            if (this.bgType != valueItem.bgType) {
                return false;
            }
            if (this.showDivider != valueItem.showDivider) {
                return false;
            }
            if (!Intrinsics.areEqual(this.rightImgResId, valueItem.rightImgResId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.rightImgDrawable, valueItem.rightImgDrawable)) {
                return false;
            }
            if (this.showArrow != valueItem.showArrow) {
                return false;
            }
            return this.isClickToPopup == valueItem.isClickToPopup;
        }

        @Override
        public String getId() {
            return this.itemId;
        }

        /**
         * Built in stages so that each nullable field can contribute 0 when null; the field order
         * matches equals, and every step multiplies by 31.
         */
        public int hashCode() {
            int result = ((((this.itemId.hashCode() * 31) + this.title.hashCode()) * 31) + this.value.hashCode()) * 31;
            String subtitle = this.subtitle;
            result = (((result + (subtitle == null ? 0 : subtitle.hashCode())) * 31) + Boolean.hashCode(this.isHighlight)) * 31;
            Integer iconResId = this.iconResId;
            result = (((((result + (iconResId == null ? 0 : iconResId.hashCode())) * 31) + this.bgType.hashCode()) * 31) + Boolean.hashCode(this.showDivider)) * 31;
            Integer rightImgResId = this.rightImgResId;
            result = (result + (rightImgResId == null ? 0 : rightImgResId.hashCode())) * 31;
            Drawable rightImgDrawable = this.rightImgDrawable;
            return ((((result + (rightImgDrawable != null ? rightImgDrawable.hashCode() : 0)) * 31) + Boolean.hashCode(this.showArrow)) * 31) + Boolean.hashCode(this.isClickToPopup);
        }

        public String toString() {
            return "ValueItem(id=" + this.itemId + ", title=" + this.title + ", value=" + this.value + ", subtitle=" + this.subtitle + ", isHighlight=" + this.isHighlight + ", iconResId=" + this.iconResId + ", bgType=" + this.bgType + ", isShowDivider=" + this.showDivider + ", rightImgResId=" + this.rightImgResId + ", rightImgDrawable=" + this.rightImgDrawable + ", showArrow=" + this.showArrow + ", isClickToPopup=" + this.isClickToPopup + ")";
        }

        /**
         * Runs four null checks, then stores each argument as given, including the Drawable
         * reference.
         */
        public ValueItem(String id, String title, String value, String subtitle, boolean isHighlight, Integer iconResId, BgType bgType, boolean showDivider, Integer rightImgResId, Drawable rightImgDrawable, boolean showArrow, boolean isClickToPopup) {
            super(null);
            Intrinsics.checkNotNullParameter(id, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(title, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(value, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(bgType, StringDecoder.decode("", ""));
            this.itemId = id;
            this.title = title;
            this.value = value;
            this.subtitle = subtitle;
            this.isHighlight = isHighlight;
            this.iconResId = iconResId;
            this.bgType = bgType;
            this.showDivider = showDivider;
            this.rightImgResId = rightImgResId;
            this.rightImgDrawable = rightImgDrawable;
            this.showArrow = showArrow;
            this.isClickToPopup = isClickToPopup;
        }
    }

    /**
     * 通用音量
     */
    public static final class VolumeItem extends SettingItem {

        private final String itemId;

        /**
         * Stored without range checks, so any int, including negative values, reaches getVolume.
         */
        private final int volume;

        private final BgType bgType;

        private final boolean showDivider;

        /**
         * Bit 4 of mask sets bgType to ROUND and bit 8 sets showDivider to false. For example,
         * mask 12 builds (id, volume, ROUND, false).
         */
        public /* synthetic */ VolumeItem(String id, int volume, BgType bgType, boolean showDivider, int mask, DefaultConstructorMarker marker) {
            this(id, volume, (mask & 4) != 0 ? BgType.ROUND : bgType, (mask & 8) != 0 ? false : showDivider);
        }

        /**
         * Bits 1, 2, 4 and 8 keep id, volume, bgType and showDivider from volumeItem. For example,
         * mask 13 (every bit except 2) changes only the volume.
         */
        public static /* synthetic */ VolumeItem copy$default(VolumeItem volumeItem, String id, int volume, BgType bgType, boolean showDivider, int mask, Object obj) {
            if ((mask & 1) != 0) {
                id = volumeItem.itemId;
            }
            if ((mask & 2) != 0) {
                volume = volumeItem.volume;
            }
            if ((mask & 4) != 0) {
                bgType = volumeItem.bgType;
            }
            if ((mask & 8) != 0) {
                showDivider = volumeItem.showDivider;
            }
            return volumeItem.copy(id, volume, bgType, showDivider);
        }

        /**
         * Checks the two references using literal names before delegating to the main constructor.
         */
        public final VolumeItem copy(String id, int volume, BgType bgType, boolean showDivider) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(bgType, "bgType");
            return new VolumeItem(id, volume, bgType, showDivider);
        }

        public BgType getBgType() {
            return this.bgType;
        }

        public final int getVolume() {
            return this.volume;
        }

        /**
         * All four fields must match; volume and showDivider are compared as primitives and bgType
         * by reference.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VolumeItem)) {
                return false;
            }
            VolumeItem volumeItem = (VolumeItem) obj;
            if (!Intrinsics.areEqual(this.itemId, volumeItem.itemId)) {
                return false;
            }
            if (this.volume != volumeItem.volume) {
                return false;
            }
            if (this.bgType != volumeItem.bgType) {
                return false;
            }
            return this.showDivider == volumeItem.showDivider;
        }

        @Override
        public String getId() {
            return this.itemId;
        }

        /**
         * For two items that differ only in showDivider, the last term differs by 1237 - 1231 = 6,
         * so their hashes differ by 6.
         */
        public int hashCode() {
            return (((((this.itemId.hashCode() * 31) + Integer.hashCode(this.volume)) * 31) + this.bgType.hashCode()) * 31) + Boolean.hashCode(this.showDivider);
        }

        public String toString() {
            return "VolumeItem(id=" + this.itemId + ", volume=" + this.volume + ", bgType=" + this.bgType + ", isShowDivider=" + this.showDivider + ")";
        }

        /**
         * Only id and bgType are null-checked; volume and showDivider are primitives.
         */
        public VolumeItem(String id, int volume, BgType bgType, boolean showDivider) {
            super(null);
            Intrinsics.checkNotNullParameter(id, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(bgType, StringDecoder.decode("", ""));
            this.itemId = id;
            this.volume = volume;
            this.bgType = bgType;
            this.showDivider = showDivider;
        }
    }

    /**
     * Takes no arguments and holds no state; it is reached through the marker constructor below.
     */
    private SettingItem() {
    }

    /**
     * Nested items call super(null), which matches this one-argument form; the marker is never
     * read, and the call only forwards to the private constructor.
     */
    public /* synthetic */ SettingItem(DefaultConstructorMarker marker) {
        this();
    }
}
