package app.util;

public class BuildConfig {
}
