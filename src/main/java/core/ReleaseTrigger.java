package core;

public class ReleaseTrigger {
}
