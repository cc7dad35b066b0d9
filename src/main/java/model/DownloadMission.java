package model;

public class DownloadMission {
}
