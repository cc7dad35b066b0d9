package app.camera;

import core.AppContext;

import app.util.SettingsStore;

/** The saved state of a camera capture in progress (the photo's uri and file path), cleared when a share screen starts. */
public final class CameraStateStore {
    public static final CameraStateStore INSTANCE = new CameraStateStore();

    private CameraStateStore() {
    }

    public void removeCameraUri(String key) {
        SettingsStore.getPrefs(AppContext.getContext()).edit().remove(key).apply();
    }

    public void removeCameraPath(String key) {
        SettingsStore.getPrefs(AppContext.getContext()).edit().remove(key).apply();
    }
}
