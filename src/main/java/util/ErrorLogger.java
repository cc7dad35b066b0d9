package util;

public class ErrorLogger {
}
