/*
 * Lets callers change a mutable copy of the current preferences inside a lambda, then stores that
 * copy through updateData.
 */
package datastore.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

suspend fun DataStore<Preferences>.edit(
    transform: suspend MutablePreferences.() -> Unit
): Preferences =
    updateData { preferences ->
        preferences.toMutablePreferences().apply { transform() }
    }
