package app.util;

public class AppFlags {
}
