package ads;

public class BaseElement {
}
