package sdk;

public class SdkInitializer {
}
