/*
 * Keeps the app's settings in Android shared preferences and exposes them as typed properties.
 * App-wide values such as languages, providers, counters, theme and local folders live in the
 * default preferences file. Per-profile values such as network type, host, credentials, network
 * folders and download location live in a separate file named after the current profile, so
 * changing currentProfile redirects every one of those reads and writes. The class also tracks
 * which API servers are reachable in memory, starts SFTP connections in the background, and counts
 * daily searches and downloads per provider.
 */
package nl.weldatec.subtitle.downloader.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.preference.PreferenceManager
import android.widget.Toast
import java.io.IOException
import java.util.Random
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import jcifs.smb.NtlmPasswordAuthenticator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.activities.MyApplication
import nl.weldatec.subtitle.downloader.model.DownloadLocation
import nl.weldatec.subtitle.downloader.model.Language
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_
import nl.weldatec.subtitle.downloader.service.SftpClientState
import nl.weldatec.subtitle.downloader.service.SftpClientStateHolder
import nl.weldatec.subtitles.core.domain.SubtitleLanguage
import nl.weldatec.subtitles.core.domain.enums.Provider
import org.apache.commons.lang.StringUtils
import org.apache.commons.lang.time.DateFormatUtils

@Singleton
class PrefUtils @Inject constructor(context: Context) {

    /**
     * Only the application context is kept, because this object outlives any single screen.
     */
    private val context: Context = context.applicationContext
    var sharedPrefs: SharedPrefs_ = SharedPrefs_(this.context)
    /**
     * Every server from the resource array starts out marked reachable; these flags exist only in
     * memory and start over with each new instance.
     */
    private val servers = context.resources.getStringArray(R.array.api_servers_values).map { Server(it, true) }
    /**
     * Background scope on the IO dispatcher, used by initSftpClient so network setup stays off the
     * main thread.
     */
    private val myScope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * The profile name is also the name of the preferences file that currentProfilePref opens, so
     * setting it switches every per-profile setting at once.
     */
    var currentProfile: String?
        get() = defaultSharedPreferences.getString(KEY_PROFILE, "default")
        set(profile) {
            defaultSharedPreferences.edit().putString(KEY_PROFILE, profile).commit()
        }

    val profiles: Set<String>
        get() {
            // If nothing has been stored yet, this falls back to an empty set, which triggers the
            // bootstrap below.
            val profiles = defaultSharedPreferences.getStringSet(KEY_PROFILES, LinkedHashSet())!!
            if (profiles.isEmpty()) {
                // The first read stores "default" as a profile, matching the default value of
                // currentProfile.
                addProfile("default")
                return mutableSetOf("default")
            }
            return profiles
        }

    val includeLanguageInFileName: Boolean
        get() = defaultSharedPreferences.getBoolean("includeLanguage", false)

    fun addProfile(profile: String) {
        addItem(defaultSharedPreferences, KEY_PROFILES, profile)
    }

    fun removeProfile(profile: String) {
        removeItem(defaultSharedPreferences, KEY_PROFILES, profile)
    }

    fun setPreferredLanguages(preferredLanguages: Set<Language>) {
        val languages = HashSet<String>()
        for (language in preferredLanguages) {
            // Each language is encoded as order:key:text; for example order 1, key "nl" and text
            // "Dutch" become "1:nl:Dutch", which the preferredLanguages getter splits back apart.
            languages.add(java.lang.String.format("%d:%s:%s", language.order, language.key, language.text))
        }
        defaultSharedPreferences.edit().putStringSet("preferredLanguages", languages).commit()
    }

    val preferredLanguages: List<Language>
        get() {
            // The stored string set has no order of its own, so the list is sorted after it is
            // parsed.
            val languages = defaultSharedPreferences.getStringSet("preferredLanguages", LinkedHashSet())!!
            val languageList = mutableListOf<Language>()
            languages.forEach { lang ->
                val substrings = lang.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                languageList.add(Language(substrings[0].toInt(), substrings[1], substrings[2]))
            }
            languageList.sort()
            return languageList
        }

    val orderedLanguages: List<Language>
        get() {
            val languages = SubtitleLanguage.values()
                    .map { lang -> Language(lang.getLanguage(), StringUtils.capitalize(lang.name.lowercase())) }
                    .toMutableList()
            // Removing and then adding replaces any equal built-in entry with the stored preferred
            // one, so that its saved order is used when the list is sorted.
            preferredLanguages.forEach { preferredLang ->
                languages.remove(preferredLang)
                languages.add(preferredLang)
            }
            return languages.toMutableList().sorted()
        }

    val internalFolders: MutableSet<String?>
        get() = HashSet(listOf(*StringUtils.split(defaultSharedPreferences.getString(KEY_INTERNAL_FOLDERS, ""), ",")))

    val externalFolders: MutableSet<String?>
        get() = HashSet(listOf(*StringUtils.split(defaultSharedPreferences.getString(KEY_EXTERNAL_FOLDERS, ""), ",")))

    val networkFolders: MutableSet<String?>
        get() = HashSet(listOf(*StringUtils.split(currentProfilePref.getString(KEY_NETWORK_FOLDERS, ""), ",")))

    var networkType: String?
        get() = currentProfilePref.getString("networkType", "SMB")
        set(newValue) {
            currentProfilePref.edit().putString("networkType", newValue).commit()
        }

    val hostname: String?
        get() = currentProfilePref.getString("host", "")

    val formattedHostname: String
        get() {
            if ("SFTP" == networkType) {
                return "/"
            }
            return String.format("smb://%s/", hostname)
        }

    val defaultSharedPreferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(context)

    private val currentProfilePref: SharedPreferences
        get() = context.getSharedPreferences(currentProfile, Context.MODE_PRIVATE)

    var password: String?
        get() = currentProfilePref.getString("password", "")
        set(password) {
            currentProfilePref.edit().putString("password", password).commit()
        }

    var username: String?
        get() = currentProfilePref.getString("username", "")
        set(username) {
            currentProfilePref.edit().putString("username", username).commit()
        }

    /**
     * Adds a directory to the list of external folders
     *
     * @param absolutePath Absolute path of the directory
     */
    fun addExternalFolder(absolutePath: String?) {
        val externalFolders = externalFolders
        // The getter returns a fresh HashSet, so adding the same path twice stores it once; apply
        // writes it to disk asynchronously, but later reads in this process see it at once.
        externalFolders.add(absolutePath)
        defaultSharedPreferences.edit().putString(KEY_EXTERNAL_FOLDERS, StringUtils.join(externalFolders, ",")).apply()
    }

    /**
     * Adds a directory to the list of internal folders
     *
     * @param absolutePath Absolute path of the directory
     */
    fun addInternalFolder(absolutePath: String?) {
        val internalFolders = internalFolders
        internalFolders.add(absolutePath)
        defaultSharedPreferences.edit().putString(KEY_INTERNAL_FOLDERS, StringUtils.join(internalFolders, ",")).apply()
    }

    /**
     * Adds a directory to the list of network folders
     *
     * @param absolutePath Absolute path of the directory
     */
    fun addNetworkFolder(absolutePath: String?) {
        val networkFolders = networkFolders
        networkFolders.add(absolutePath)
        currentProfilePref.edit().putString(KEY_NETWORK_FOLDERS, StringUtils.join(networkFolders, ",")).apply()
    }

    /**
     * removes a folder from shared preferences
     *
     * @param location     Download location
     * @param absolutePath Absolute path to the folder
     */
    fun removeFolder(location: DownloadLocation, absolutePath: String?) {
        val preferences: SharedPreferences
        val key: String
        // SMB maps to the profile's network folders, LOCAL_EXTERNAL maps to the shared external
        // folders, and every other location maps to the internal folders.
        if (location == DownloadLocation.SMB) {
            preferences = currentProfilePref
            key = KEY_NETWORK_FOLDERS
        } else if (location == DownloadLocation.LOCAL_EXTERNAL) {
            preferences = defaultSharedPreferences
            key = KEY_EXTERNAL_FOLDERS
        } else {
            preferences = defaultSharedPreferences
            key = KEY_INTERNAL_FOLDERS
        }
        val foldersString = preferences.getString(key, "")
        val folderList = mutableListOf(*StringUtils.split(foldersString, ","))
        // Only the first matching entry is removed; a path that is not in the list leaves the
        // stored string unchanged.
        folderList.remove(absolutePath)
        preferences.edit().putString(key, StringUtils.join(folderList, ",")).commit()
    }

    val supportedProviders: Set<String>
        get() = Provider.values()
                .filter { pro -> !disabledProviders.contains<String?>(pro.getName()) && pro != Provider.OPENSUBTITLESAPI }
                .map(Provider::getName)
                .toSet()

    private fun addItem(preferences: SharedPreferences, key: String, value: String) {
        // The set returned by the preferences must not be changed in place
        val providersSet = HashSet(preferences.getStringSet(key, HashSet())!!)
        providersSet.add(value)
        // commit writes synchronously, so the change is on disk before the method returns.
        preferences.edit().putStringSet(key, providersSet).commit()
    }

    private fun removeItem(preferences: SharedPreferences, key: String, value: String) {
        // The set returned by the preferences must not be changed in place
        val providersSet = HashSet(preferences.getStringSet(key, HashSet<String>())!!)
        providersSet.remove(value)
        preferences.edit().putStringSet(key, providersSet).commit()
    }

    fun getSimilarity(): Double {
        return defaultSharedPreferences.getFloat("similarity", 0f).toDouble()
    }

    val openSubtitlesUserName: String?
        get() = defaultSharedPreferences.getString("openSubtitlesUserName", "")

    val openSubtitlesPassword: String?
        get() = defaultSharedPreferences.getString("openSubtitlesPassword", "")

    fun showAds(): Boolean {
        return defaultSharedPreferences.getBoolean("showAdvertenties", true)
    }

    fun setShowAds(showAds: Boolean) {
        defaultSharedPreferences.edit().putBoolean("showAdvertenties", showAds).commit()
    }

    fun clearOpenSubtitlesPassword() {
        defaultSharedPreferences.edit().putString("openSubtitlesPassword", "").commit()
    }

    fun setHostName(hostName: String?) {
        currentProfilePref.edit().putString("host", hostName).commit()
        // A base path chosen on the old host has no meaning on a new one, so it is cleared here.
        networkBasepath = ""
    }

    var networkBasepath: String?
        get() = currentProfilePref.getString("networkBasepath", "")
        set(absolutePath) {
            currentProfilePref.edit().putString("networkBasepath", absolutePath).commit()
        }

    fun switchApiServer() {
        // This picks at random among the servers still flagged reachable; when none are left, the
        // stored apiServer stays unchanged.
        val reachableServers = servers.filter { it.reachable }
        if (reachableServers.isNotEmpty()) {
            sharedPrefs.edit().apiServer().put(reachableServers[Random().nextInt(reachableServers.size)].server).apply()
        }
    }

    fun getAuthentication(): NtlmPasswordAuthenticator {
        // Built from the current profile's username and password on every call, so it reflects the
        // latest saved credentials.
        return NtlmPasswordAuthenticator(username, password)
    }

    var downloadLocation: String
        get() = currentProfilePref.getString("downloadLocation", FolderUtility.getMediaStoreLocation())!!
        set(folder) {
            currentProfilePref.edit().putString("downloadLocation", folder).commit()
        }

    fun getUserId(): String? = defaultSharedPreferences.getString("userId", "")

    fun areSftpSettingsComplete(): Boolean {
        // All three must be non-blank; a saved hostname with an empty password still counts as
        // incomplete.
        return "SFTP" == this.networkType
                && StringUtils.isNotBlank(hostname)
                && StringUtils.isNotBlank(username)
                && StringUtils.isNotBlank(password)
    }

    fun smbSettingsComplete(): Boolean {
        return "SMB" == this.networkType && StringUtils.isNotBlank(hostname)
    }

    fun hasNetworkConfigured(): Boolean {
        return this.areSftpSettingsComplete() || this.smbSettingsComplete()
    }

    fun initSftpClient() {
        // Nothing happens unless the SFTP settings are complete, so the state holder is never set
        // to CONNECTING for a profile that uses SMB.
        if (areSftpSettingsComplete()) {
            // The state is set before the coroutine starts, so observers see CONNECTING even while
            // the connection attempt is still queued.
            SftpClientStateHolder.updateState(SftpClientState.CONNECTING)
            myScope.launch {
                try {
                    Constants.initSftpClient(hostname, username, password)
                } catch (e: IOException) {
                    SftpClientStateHolder.updateState(SftpClientState.ERROR)
                    // An authentication failure message is replaced by a hint about the
                    // credentials, and an empty message becomes "Unknown error".
                    val message = if (StringUtils.contains(e.message, "Exhausted available authentication methods")) "Please check your username/password of the SFTP settings" else StringUtils.defaultIfEmpty(e.message, "Unknown error")
                    FirebaseUtility.logError(e, "Could not initialize SFTP connection: $message", PrefUtils::class.simpleName!!)
                }
            }
        }
    }

    suspend fun showToast(message: String?) {
        // Toasts must be shown on the main thread, so callers running on IO coroutines can call
        // this directly.
        withContext(Dispatchers.Main) {
            Toast.makeText(MyApplication.appContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    var downloadLocationType: DownloadLocation
        get() = DownloadLocation.forValue(currentProfilePref.getString("downloadLocationType", DownloadLocation.UNKNOWN.getName()))
        set(downloadLocationType) {
            currentProfilePref.edit().putString("downloadLocationType", downloadLocationType.getName()).commit()
        }

    fun setVideoScreenPopupShown() {
        defaultSharedPreferences.edit().putBoolean("videoScreenPopupShown", true).commit()
    }

    val isVideoScreenPopupShown: Boolean
        get() = defaultSharedPreferences.getBoolean("videoScreenPopupShown", false)

    // Falls back to the system night mode when no theme has been chosen
    fun useDarkMode(): Boolean {
        // The stored choice wins once it is written; until then, the system night mode decides.
        return defaultSharedPreferences.getBoolean("useDarkTheme", darkMode)
    }

    // Only the night bits of uiMode tell whether the system uses the dark theme
    val darkMode: Boolean
        get() = when (context.resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }

    fun setUserId() {
        defaultSharedPreferences.edit().putString("userId", UUID.randomUUID().toString()).commit()
    }

    val subtitlesDownloaded: Int
        get() = defaultSharedPreferences.getInt("subtitlesDownloaded", 0)

    fun increaseSubtitlesDownloaded() {
        // Read, add one, then commit; for example, a stored 4 becomes 5.
        defaultSharedPreferences.edit().putInt("subtitlesDownloaded", subtitlesDownloaded + 1).commit()
    }

    fun askedForReview(): Boolean {
        return defaultSharedPreferences.getBoolean("askedForReview", false)
    }

    fun setAskedForReview() {
        defaultSharedPreferences.edit().putBoolean("askedForReview", true).commit()
    }

    var smbVersion: String?
        get() = currentProfilePref.getString("smbVersion", "V2")
        set(smbVersion) {
            currentProfilePref.edit().putString("smbVersion", smbVersion).commit()
        }

    fun goBackAfterDownload(): Boolean {
        return defaultSharedPreferences.getBoolean("goBackAfterDownload", false)
    }

    var backAfterDownload: Boolean
        get() = goBackAfterDownload()
        set(backAfterDownload) {
            defaultSharedPreferences.edit().putBoolean("goBackAfterDownload", backAfterDownload).commit()
        }

    var fileSorting: String
        get() {
            return defaultSharedPreferences.getString(KEY_FILE_SORTING, FILE_SORTING_NAME) ?: FILE_SORTING_NAME
        }
        set(value) {
            // Any value other than "date", including null, is stored as "name", so the getter only
            // ever sees these two values.
            val validValue = if (FILE_SORTING_DATE == value) FILE_SORTING_DATE else FILE_SORTING_NAME
            defaultSharedPreferences.edit().putString(KEY_FILE_SORTING, validValue).commit()
        }

    var mockSubtitleDownloadMode: Boolean
        get() {
            return false
        }
        set(enabled) {
            defaultSharedPreferences.edit().putBoolean(KEY_MOCK_SUBTITLE_DOWNLOAD_MODE, false).commit()
        }

    fun allServersUnreachable(): Boolean {
        // This is true when every flag is false, and also when the resource array is empty.
        return servers.all { !it.reachable }
    }

    fun markCurrentServerDown() {
        // Only the server that matches the stored apiServer value is flagged; switchApiServer then
        // picks among the others.
        servers.firstOrNull { it.server == sharedPrefs.apiServer().get() }?.let {
            it.reachable = false
        }
    }

    fun reachedLimitSdCardPermission(): Boolean {
        // Becomes true after five recorded failures and stays true, since this class never resets
        // the counter.
        return getFailedSdCardPermissions() >= 5
    }

    private fun getFailedSdCardPermissions(): Int {
        return defaultSharedPreferences.getInt("failedSdCardPermissions", 0)
    }

    fun increaseFailuresSdCardPermission() {
        defaultSharedPreferences.edit().putInt("failedSdCardPermissions", getFailedSdCardPermissions() + 1).commit()
    }

    var disabledProviders: Set<String>
        get() {
            return defaultSharedPreferences.getStringSet("disabledProviders", emptySet())!!
        }
        set(fromJson) {
            defaultSharedPreferences.edit().putStringSet("disabledProviders", fromJson).commit()
        }

    var enabledUserProviders: Set<String>
        get() {
            // Known providers are the supported set recorded at the last save; comparing with it
            // shows which providers have appeared since.
            val supportedProvidersSet = LinkedHashSet(supportedProviders)
            val storedEnabledProviders = defaultSharedPreferences.getStringSet(KEY_ENABLED_USER_PROVIDERS, null)
                ?.filterTo(LinkedHashSet()) { supportedProvidersSet.contains(it) }
                .orEmpty()
            val storedKnownProviders = defaultSharedPreferences.getStringSet(KEY_KNOWN_VISIBLE_PROVIDERS, null)
                ?.filter { supportedProvidersSet.contains(it) }
                ?.toSet()

            val effectiveEnabledProviders = when {
                // If no known set has ever been stored, every supported provider counts as
                // enabled.
                storedKnownProviders == null -> supportedProvidersSet
                else -> LinkedHashSet<String>().apply {
                    // The saved choice is kept, and providers added since the last save are
                    // enabled on top of it. For example, with supported {A,B,C}, known {A,B} and
                    // enabled {A}, the result is {A,C}.
                    addAll(storedEnabledProviders.ifEmpty { supportedProvidersSet })
                    addAll(supportedProvidersSet - storedKnownProviders)
                }
            }

            // The values are written back only when something differs; in the example above, the
            // second read finds known equal to supported and enabled equal to the result, so
            // nothing more is written.
            val needsMigration = defaultSharedPreferences.getStringSet(KEY_ENABLED_USER_PROVIDERS, null) == null
                || storedKnownProviders != supportedProvidersSet
                || storedEnabledProviders != effectiveEnabledProviders
            if (needsMigration) {
                defaultSharedPreferences.edit()
                    .putStringSet(KEY_ENABLED_USER_PROVIDERS, LinkedHashSet(effectiveEnabledProviders))
                    .putStringSet(KEY_KNOWN_VISIBLE_PROVIDERS, LinkedHashSet(supportedProvidersSet))
                    .apply()
            }

            // An empty choice is never returned; it falls back to every supported provider.
            return effectiveEnabledProviders.ifEmpty { supportedProvidersSet }
        }
        set(selectedProviders) {
            val supportedProvidersSet = LinkedHashSet(supportedProviders)
            // Unsupported names are dropped, and an empty selection stores all supported
            // providers. The current supported set is also saved as known, so the getter does not
            // treat these as new providers and re-enable them.
            val sanitizedProviders = selectedProviders.filterTo(LinkedHashSet()) { supportedProvidersSet.contains(it) }
            defaultSharedPreferences.edit()
                .putStringSet(KEY_ENABLED_USER_PROVIDERS, LinkedHashSet(sanitizedProviders.ifEmpty { supportedProvidersSet }))
                .putStringSet(KEY_KNOWN_VISIBLE_PROVIDERS, LinkedHashSet(supportedProvidersSet))
                .commit()
        }

    val visibleSupportedProviders: Set<String>
        get() = enabledUserProviders

    val preferredProvider: String?
        get() = defaultSharedPreferences.getString("preferredProvider", null) ?: visibleSupportedProviders.firstOrNull()

    val autoFilter: Boolean
        get() = defaultSharedPreferences.getBoolean("autoFilter", false)

    fun subsDownloadedForProvider(provider: Provider): Int {
        val today = DateFormatUtils.ISO_DATE_FORMAT.format(System.currentTimeMillis())
        val requestsForProviderToday =
                defaultSharedPreferences.getString("SubsDownloaded_" + provider.name, "$today|0")!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // A count stamped with any day other than today reads as 0, so the limit resets each day
        // without a separate reset step.
        return if (requestsForProviderToday[0] == today) {
            Integer.valueOf(requestsForProviderToday[1])
        } else 0
    }

    fun canDownloadSubsForProvider(provider: Provider, maxSubs: Long): Boolean {
        // Strictly less than the maximum: with maxSubs 10 and 10 downloads today, no more are
        // allowed.
        return this.subsDownloadedForProvider(provider) < maxSubs
    }

    fun increaseSubsDownloaded(provider: Provider) {
        val previousSubs = subsDownloadedForProvider(provider)
        // On a new day, previousSubs is 0, so the entry is rewritten with today's date and a count
        // of 1.
        defaultSharedPreferences.edit().putString("SubsDownloaded_" + provider.name, DateFormatUtils.ISO_DATE_FORMAT.format(System.currentTimeMillis()) + "|" + (previousSubs + 1)).commit()
    }

    fun searchesForProvider(provider: Provider): Int {
        val today = DateFormatUtils.ISO_DATE_FORMAT.format(System.currentTimeMillis())
        val searchesForProviderToday =
                defaultSharedPreferences.getString("Searches_" + provider.name, "$today|0")!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (searchesForProviderToday[0] == today) {
            Integer.valueOf(searchesForProviderToday[1])
        } else 0
    }

    fun canSearchSubsForProvider(provider: Provider, maxSearches: Long): Boolean {
        return this.searchesForProvider(provider) < maxSearches
    }

    fun increaseSearches(provider: Provider) {
        val previousSearches = searchesForProvider(provider)
        // The count is restamped with today's date, so a stale day's count restarts from 1.
        defaultSharedPreferences.edit().putString("Searches_" + provider.name, DateFormatUtils.ISO_DATE_FORMAT.format(System.currentTimeMillis()) + "|" + (previousSearches + 1)).commit()
    }

    /**
     * Pairs an API server value with its in-memory reachable flag, which markCurrentServerDown
     * clears.
     */
    private class Server internal constructor(server: String, reachable: Boolean) {
        val server: String
        var reachable: Boolean

        init {
            this.server = server
            this.reachable = reachable
        }
    }

    companion object {
        const val FILE_SORTING_DATE = "date"
        const val FILE_SORTING_NAME = "name"
        const val KEY_ENABLED_USER_PROVIDERS = "enabledUserProviders"
        private const val KEY_EXTERNAL_FOLDERS = "externalFolders"
        private const val KEY_FILE_SORTING = "fileSorting"
        private const val KEY_INTERNAL_FOLDERS = "localFolders"
        private const val KEY_KNOWN_VISIBLE_PROVIDERS = "knownVisibleProviders"
        private const val KEY_MOCK_SUBTITLE_DOWNLOAD_MODE = "mockSubtitleDownloadMode"
        private const val KEY_NETWORK_FOLDERS = "networkFolders"
        private const val KEY_PROFILE = "profile"
        private const val KEY_PROFILES = "profiles"

        /**
         * Shared instance for callers outside injection; whichever getter runs first creates it,
         * and both getters return it afterwards.
         */
        @Volatile
        private var instance: PrefUtils? = null

        @Synchronized
        @JvmStatic
        fun getInstance_(context: Context): PrefUtils {
            if (instance == null) {
                // The application context is used so that the shared instance does not hold on to
                // the caller's context.
                instance = PrefUtils(context.applicationContext)
            }
            return instance!!
        }

        @Synchronized
        @JvmStatic
        fun getInstance(): PrefUtils {
            if (instance == null) {
                // Fails with IllegalArgumentException if this is called before the application has
                // set its context.
                val appContext = MyApplication.appContext
                        ?: throw IllegalArgumentException("Application context not ready")
                instance = PrefUtils(appContext)
            }
            return instance!!
        }
    }
}
