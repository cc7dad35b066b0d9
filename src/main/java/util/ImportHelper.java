package util;

public class ImportHelper {
}
