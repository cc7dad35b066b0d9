package text;

public class StringExt {
}
