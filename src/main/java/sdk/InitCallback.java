package sdk;

/** Told when the SDK set up by the application reaches a step of its start. */
public interface InitCallback {
    void onInit(SdkManager.Event event);
}
