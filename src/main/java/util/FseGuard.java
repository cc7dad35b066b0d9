package util;

public class FseGuard {
}
