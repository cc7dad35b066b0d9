package config;

public class AppConfig {
}
