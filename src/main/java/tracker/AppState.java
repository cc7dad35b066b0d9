package tracker;

public class AppState {
}
