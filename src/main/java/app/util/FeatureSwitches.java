package app.util;

public class FeatureSwitches {
}
