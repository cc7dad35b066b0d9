package core;

public class SyncHelper {
}
