package tracker;

public class TrackingController {
}
