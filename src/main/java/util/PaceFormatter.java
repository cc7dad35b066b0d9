package util;

public class PaceFormatter {
}
