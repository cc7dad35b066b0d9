package app.util;

public class PaceParser {
}
