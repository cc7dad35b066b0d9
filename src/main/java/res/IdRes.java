package res;

public class IdRes {
}
