package app.model;

public class ElevationSegment {
}
