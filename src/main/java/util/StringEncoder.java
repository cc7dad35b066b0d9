package util;

public class StringEncoder {
}
