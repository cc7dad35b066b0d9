package app.model;

public class IapConfig {
}
