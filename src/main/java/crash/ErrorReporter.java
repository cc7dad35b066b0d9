package crash;

public class ErrorReporter {
}
