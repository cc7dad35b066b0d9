package event;

/** EventBus event: today's tip changed; MainActivity refreshes the analysis tab. */
public class TodayTipEvent {
}
