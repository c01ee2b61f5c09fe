package nl.weldatec.subtitle.downloader.fragment

internal suspend fun SettingsCategoryFragment.loginOk(username: String, password: String): Boolean = try {
    downloader.login(username, password)
} catch (e: Throwable) {
    false
}
