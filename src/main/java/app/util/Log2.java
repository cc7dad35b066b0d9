package app.util;

public class Log2 {
}
