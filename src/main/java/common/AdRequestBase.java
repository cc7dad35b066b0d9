package common;

public class AdRequestBase {
}
