package config;

public class SettingsFlags {
}
