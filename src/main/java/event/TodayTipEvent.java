package event;

public class TodayTipEvent {
}
