package model;

public class FinishType {
}
