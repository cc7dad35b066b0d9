package build;

public class BuildChecker {
}
