package verify;

public class Md5Verifier {
}
