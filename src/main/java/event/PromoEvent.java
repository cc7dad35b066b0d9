package event;

/** EventBus event: a promotion became available; MainActivity shows its dialog when due. */
public class PromoEvent {
}
