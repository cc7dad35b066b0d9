package app.util;

public class RemoteConfig {
}
