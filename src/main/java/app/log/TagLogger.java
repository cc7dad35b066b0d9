package app.log;

public class TagLogger {
}
