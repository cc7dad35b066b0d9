package config;

public class DebugConfig {
}
