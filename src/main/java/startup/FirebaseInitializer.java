package startup;

public class FirebaseInitializer {
}
