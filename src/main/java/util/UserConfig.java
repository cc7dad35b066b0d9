package util;

public class UserConfig {
}
