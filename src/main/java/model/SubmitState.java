package model;

// What the feedback page shows at the bottom: the submit button, the empty-state hint, or neither.
public enum SubmitState {
    GONE,
    VISIBLE,
    VISIBLE_NOCLICK
}
