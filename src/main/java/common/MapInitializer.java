package common;

public class MapInitializer {
}
