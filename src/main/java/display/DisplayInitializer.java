package display;

public class DisplayInitializer {
}
