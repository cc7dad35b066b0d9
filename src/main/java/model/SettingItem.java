/*
 * Each nested final subclass is one kind of row, holding public final fields and, for rows that
 * react, a Kotlin function the adapter invokes. The abstract base declares nothing, so a reader
 * tells rows apart by their class. Header, Selector and Entry also have a constructor in the
 * Kotlin default-argument form, whose mask bits pick which optional arguments fall back to
 * defaults before it delegates.
 */
package model;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The rows of the voice settings screen (shown by {@link adapter.SettingItemAdapter}); each row carries what a tap
 * on it does.
 */
public abstract class SettingItem {

    /** Where a row stands in its group, which picks its rounded background. */
    public enum Position {
        TOP,
        MIDDLE,
        BOTTOM,
        SINGLE
    }

    /** A group title; showIcon shows the premium mark beside it. */
    public static final class Header extends SettingItem {
        public final String title;
        public final boolean showIcon;
        public final boolean first;

        public Header(String title, boolean showIcon, boolean first) {
            this.title = title;
            this.showIcon = showIcon;
            this.first = first;
        }

        /**
         * Bit 4 is first's slot, e.g. mask 4 stores false whatever was passed; title and showIcon
         * pass through and the marker is unused.
         */
        public Header(String title, boolean showIcon, boolean first, int mask, DefaultConstructorMarker marker) {
            this(title, showIcon, (mask & 4) != 0 ? false : first);
        }
    }

    /** A row showing a chosen value; a tap gets the view to anchor a popup at and the row's position. */
    public static final class Selector extends SettingItem {
        public final String title;
        public final String value;
        public final String subtitle;
        public final boolean showDivider;
        public final Position position;
        /**
         * Takes the tapped View and the row position boxed as Integer, since Function2 is generic.
         */
        public final Function2<View, Integer, Unit> onClick;

        /**
         * Every argument is required here, subtitle included; only the mask constructor supplies a
         * default.
         */
        public Selector(String title, String value, String subtitle, boolean showDivider, Position position,
                        Function2<View, Integer, Unit> onClick) {
            this.title = title;
            this.value = value;
            this.subtitle = subtitle;
            this.showDivider = showDivider;
            this.position = position;
            this.onClick = onClick;
        }

        public Selector(String title, String value, String subtitle, boolean showDivider, Position position,
                        Function2<View, Integer, Unit> onClick, int mask, DefaultConstructorMarker marker) {
            // Only bit 4 is read, so mask 4 stores a null subtitle and every other argument passes
            // through unchanged.
            this(title, value, (mask & 4) != 0 ? null : subtitle, showDivider, position, onClick);
        }
    }

    /** An on/off row; a tap hands over the current state and the row's position. */
    public static final class Toggle extends SettingItem {
        public final String title;
        public final boolean checked;
        public final boolean showDivider;
        public final Position position;
        /**
         * Receives the state as a boxed Boolean and the position as an Integer.
         */
        public final Function2<Boolean, Integer, Unit> onToggle;

        /**
         * Toggle has no mask constructor, so all five arguments must be given.
         */
        public Toggle(String title, boolean checked, boolean showDivider, Position position,
                      Function2<Boolean, Integer, Unit> onToggle) {
            this.title = title;
            this.checked = checked;
            this.showDivider = showDivider;
            this.position = position;
            this.onToggle = onToggle;
        }
    }

    /** The volume slider; the new value is handed over when the drag ends. */
    public static final class Slider extends SettingItem {
        /**
         * Stored as given; no range is checked here.
         */
        public final int value;
        /**
         * Gets the new value boxed as Integer.
         */
        public final Function1<Integer, Unit> onChange;

        public Slider(int value, Function1<Integer, Unit> onChange) {
            this.value = value;
            this.onChange = onChange;
        }
    }

    /** Empty space of a height in pixels. */
    public static final class Spacer extends SettingItem {
        /**
         * Pixels, not dp, so callers convert before building the row.
         */
        public final int height;

        public Spacer(int height) {
            this.height = height;
        }
    }

    /** An empty row holding a tag. */
    public static final class Placeholder extends SettingItem {
        /**
         * Typed Object, so a reader must cast it back; null is accepted.
         */
        public final Object tag;

        public Placeholder(Object tag) {
            this.tag = tag;
        }
    }

    /** A row that opens something. */
    public static final class Entry extends SettingItem {
        public final String title;
        public final String value;
        public final boolean showArrow;
        /**
         * Takes no arguments, so unlike Selector and Toggle the row's position is not passed.
         */
        public final Function0<Unit> onClick;

        public Entry(String title, String value, boolean showArrow, Function0<Unit> onClick) {
            this.title = title;
            this.value = value;
            this.showArrow = showArrow;
            this.onClick = onClick;
        }

        public Entry(String title, String value, boolean showArrow, Function0<Unit> onClick, int mask,
                     DefaultConstructorMarker marker) {
            // Only bit 2 is read: mask 2 stores a null value, and the other arguments pass through
            // unchanged.
            this(title, (mask & 2) != 0 ? null : value, showArrow, onClick);
        }
    }
}
