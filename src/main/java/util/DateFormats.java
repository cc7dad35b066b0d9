package util;

public class DateFormats {
}
