package event;

public class AppEvent {
}
