package ads;

public class AdSection {
}
