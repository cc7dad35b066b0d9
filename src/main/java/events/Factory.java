package events;

public class Factory {
}
