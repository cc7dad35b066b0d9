package res;

public class StringRes {
}
