package model;

public class GoalItem {
}
