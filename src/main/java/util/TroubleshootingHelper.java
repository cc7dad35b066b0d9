package util;

public class TroubleshootingHelper {
}
