package ads;

public class AdSlot {
}
