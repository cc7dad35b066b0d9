package ads;

/**
 * End card shown after a video; its text replaces the age restriction.
 */
public class EndCard {
    public String text = "";

    public String getText() {
        return text;
    }
}
