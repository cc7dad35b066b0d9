package calc;

public class ColorMath {
}
