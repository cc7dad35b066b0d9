package events;

public class Platform {
}
