package app.util;

public class PromoHelper {
}
