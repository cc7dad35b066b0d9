package app.util;

public class AnimationUtils2 {
}
