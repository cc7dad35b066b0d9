package insets;

public class WindowInsetsHelper {
}
