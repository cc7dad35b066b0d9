package util;

public class Prefs {
    public static class Store {
    }
}
