package util;

public class AppConfig {
}
