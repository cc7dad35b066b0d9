package res;

public class DrawableLoader {
}
