package events;

public class Handler {
    public static class Callback {
    }
}
