package util;

public class PackageHelper {
}
