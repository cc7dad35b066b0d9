package app.util;

public class UnlockChecker {
}
