package app.util;

public class AdRewardManager {
    public static class AdRewardListener {
    }
}
