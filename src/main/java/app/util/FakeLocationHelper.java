package app.util;

public class FakeLocationHelper {
}
