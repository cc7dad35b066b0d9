/*
 * Single callback that receives a SdkManager.Event when a start step ends.
 */
package sdk;

/** Told when a part of the SDK start has finished. */
public interface InitCallback {
    void onInit(SdkManager.Event event);
}
