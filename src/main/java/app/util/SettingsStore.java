package app.util;

public class SettingsStore {
}
