package app.media;

import android.app.Service;
import android.os.Binder;

/**
 * Binder class that wraps around your background service.
 * This allows external components like UI or receivers
 * to access the service through this binder.
 *
 * @param <T> Any class that extends Service.
 */
public class ServiceBinder<T extends Service> extends Binder {

    private T service;

    public ServiceBinder(T service) {
        super();
        this.service = service;
    }

    /**
     * Removes the reference to the stored service.
     */
    public void clearService() {
        service = null;
    }

    /**
     * Returns the service if we're still holding it.
     *
     * @return Service instance or null if cleared.
     */
    public T getService() {
        return service;
    }
}
