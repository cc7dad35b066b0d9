package util;

public class GpsStatusSpeaker {
}
