package app.model;

public class SharePicVo {
    public static class CoverBinder {
    }
}
