package common;

public class ErrorLog {
}
