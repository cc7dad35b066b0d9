package util;

public class GuideLoader {
}
