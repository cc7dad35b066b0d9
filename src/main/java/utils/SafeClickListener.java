package utils;

public class SafeClickListener {
}
