package analytics;

public class EventUploader {
}
