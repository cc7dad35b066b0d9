package model;

public class StepInfo {
}
