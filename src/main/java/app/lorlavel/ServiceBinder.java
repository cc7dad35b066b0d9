/*
 * A Binder that keeps a reference to the Service passed at construction.
 */
package app.lorlavel;

import android.app.Service;
import android.os.Binder;

public class ServiceBinder<T extends Service> extends Binder {
    private T service;

    public ServiceBinder(T service) {
        this.service = service;
    }
}
