package event;

public class PromoEvent {
}
