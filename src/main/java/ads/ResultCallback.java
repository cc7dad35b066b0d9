package ads;

/**
 * The result is untyped; receivers must cast it themselves.
 */
public interface ResultCallback {

    /**
     * The callback called with operation result
     */
    void onResult(Object result);
}
