package app.model;

public class MapRegion {
}
