package model;

public class ScheduleEntry {
}
