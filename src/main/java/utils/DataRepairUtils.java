package utils;

public class DataRepairUtils {
}
