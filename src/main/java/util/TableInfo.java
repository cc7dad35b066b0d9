package util;

public class TableInfo {
    public static class Column {
    }
    public static class ForeignKey {
    }
    public static class Index {
    }
}
