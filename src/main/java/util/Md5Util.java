package util;

public class Md5Util {
}
