package app.model;

public class DayCounts {
}
