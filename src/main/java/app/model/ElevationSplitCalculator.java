package app.model;

public class ElevationSplitCalculator {
}
