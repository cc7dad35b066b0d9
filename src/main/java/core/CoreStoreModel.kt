/*
 * Keeps the user id in a Preferences DataStore under device-protected storage, readable before the
 * device is unlocked, and moves it once from an older store in normal storage. getUserId blocks
 * the caller for the read; until the migrated flag is set it takes the old store's value and
 * schedules saveUserIdAsync, which writes UserIdUtil's id and sets the flag.
 */
package core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import log.Logger

object CoreStoreModel {
    private val userIdKey = stringPreferencesKey("userId")
    /**
     * Becomes true on the first successful write to the new file; from then on the old store is
     * not read.
     */
    private val hasMigrateKey = booleanPreferencesKey("hasMigrate")

    /**
     * The legacy store uses this name, so changing it would lose the old file.
     */
    private const val DATA_STORE_NAME = "alpha_core_store"

    // 旧的存储位置，用于迁移
    private val Context.coreDataStore: DataStore<Preferences> by preferencesDataStore(
        name = DATA_STORE_NAME
    )

    /**
     * Creates a DataStore that specifically resides within the Device Protected Storage area.
     */
    private val deviceDataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = {
            val dpsContext = AppContext.getContext().createDeviceProtectedStorageContext()
            // Explicitly create a new File pointing to the DPS directory
            File(dpsContext.filesDir, "datastore/alpha_core_store_new.preferences_pb")
        }
    )

    fun getUserId(): String {
        var userId = ""
        // runBlocking 会阻塞当前线程直到读取完成
        runBlocking {
            // A failed read is logged and turned into empty preferences, so errors yield an empty
            // id rather than an exception.
            deviceDataStore.data
                .catch { e ->
                    Logger.withTag("CoreStoreModel").error(e, "get UserId error")
                    // 捕获异常并返回空偏好设置
                    emit(emptyPreferences())
                }
                .first { prefs ->
                    userId = prefs[userIdKey] ?: ""

                    // A missing flag counts as not migrated; the old store's value, or an empty
                    // string, then replaces the one read above.
                    if (prefs[hasMigrateKey] != true) {
                        // 尚未迁移时从旧的存储读取
                        AppContext.getContext().coreDataStore.data
                            .catch { e ->
                                Logger.withTag("CoreStoreModel").error(e, "get UserId error")
                                emit(emptyPreferences())
                            }
                            .first { oldPrefs ->
                                userId = oldPrefs[userIdKey] ?: ""
                                saveUserIdAsync()
                                true
                            }

                    }
                    Logger.withTag("CoreStoreModel").info("get userId success $userId")
                    true
                }
        }
        return userId
    }

    /**
     * 异步保存 UserId。
     */
    fun saveUserIdAsync() {
        // 在应用主作用域中启动协程
        AppContext.scope.launch {
            try {
                // If this write fails, the flag stays unset, so the next getUserId reads the old
                // store again.
                deviceDataStore.edit { settings ->
                    settings[userIdKey] = UserIdUtil.getUserId()
                    settings[hasMigrateKey] = true
                }
            } catch (e: Exception) {
                Logger.withTag("CoreStoreModel").error(e, "saveUserId error")
                // 捕获并记录异常
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

}
