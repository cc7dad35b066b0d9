package res;

public class LayoutRes {
}
