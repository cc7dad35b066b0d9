package device;

public class CountryHelper {
}
