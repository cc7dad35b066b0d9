package region;

public class RegionChecker {
}
