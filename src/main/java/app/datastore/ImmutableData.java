/*
 * State variant pairing a value with an expected hash supplied by the caller; checkImmutable
 * recomputes the hash to detect in-place changes to the value.
 */
package app.datastore;

final class ImmutableData<T> extends State<T> {
    private final int expectedHash;
    private final T value;

    public ImmutableData(T t, int i) {
        super(null);
        this.value = t;
        this.expectedHash = i;
    }

    public final T getValue() {
        return this.value;
    }

    public final void checkImmutable() {
        int i;
        T t = this.value;
        // A null value counts as hash 0, so ImmutableData(null, 0) passes while a null value with
        // any other expected hash throws.
        if (t != null) {
            i = t.hashCode();
        } else {
            i = 0;
        }
        if (i != this.expectedHash) {
            throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.");
        }
    }
}
