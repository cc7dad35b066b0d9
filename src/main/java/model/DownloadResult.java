package model;

public class DownloadResult {
}
