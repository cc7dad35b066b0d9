package app.model;

public class DayItem {
}
