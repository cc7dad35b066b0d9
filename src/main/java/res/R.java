package res;

public class R {
    public static class ViewIds {
    }
}
