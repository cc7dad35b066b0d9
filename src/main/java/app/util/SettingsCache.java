package app.util;

public class SettingsCache {
}
