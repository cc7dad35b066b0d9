package insets;

public class InsetHelper {
}
