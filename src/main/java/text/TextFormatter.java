package text;

public class TextFormatter {
}
