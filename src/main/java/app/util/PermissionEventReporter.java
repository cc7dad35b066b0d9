package app.util;

public class PermissionEventReporter {
}
