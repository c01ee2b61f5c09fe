/*
 * Reports whether the downloader login succeeded, turning any error into false.
 */
package nl.weldatec.subtitle.downloader.fragment

import kotlin.coroutines.cancellation.CancellationException

internal suspend fun SettingsCategoryFragment.loginOk(username: String, password: String): Boolean = try {
    downloader.login(username, password)
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    false
}
