package model;

public class SubmitState {
}
