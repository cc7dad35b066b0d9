package ads;

public class AdPromoBlock {
}
