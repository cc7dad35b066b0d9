package utils;

public class ImageHelper {
}
