package model;

public class SettingItem {
    public static class Card {
    }
    public static class CoachListItem {
    }
    public static class Entry {
    }
    public static class Footer {
    }
    public static class Header {
    }
    public static class Placeholder {
    }
    public static class Position {
    }
    public static class Row {
    }
    public static class SectionHeaderItem {
    }
    public static class Selector {
    }
    public static class Slider {
    }
    public static class SpaceItem {
    }
    public static class Spacer {
    }
    public static class SwitchItem {
    }
    public static class Toggle {
    }
    public static class ValueItem {
    }
    public static class VolumeItem {
    }
}
