/*
 * Reads pass straight through to the wrapped store, and writes go through the wrapped store's
 * updateData with one extra step applied to the result of transform before the delegate stores it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package datastore.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

// Wraps a Preferences DataStore and freezes every value produced by updateData.
class DelegatingDataStore(
    private val delegate: DataStore<Preferences>
) : DataStore<Preferences> {

    /**
     * The cast throws ClassCastException unless transform returns a MutablePreferences, as the
     * copy built by edit's toMutablePreferences is.
     */
    override suspend fun updateData(transform: suspend (Preferences) -> Preferences): Preferences =
        delegate.updateData {
            (transform(it) as MutablePreferences).apply { freeze() }
        }

    override val data: Flow<Preferences>
        get() = delegate.data

}
