package config;

public class GuideConfig {
}
