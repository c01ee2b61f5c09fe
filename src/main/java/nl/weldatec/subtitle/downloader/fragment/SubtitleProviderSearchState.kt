package nl.weldatec.subtitle.downloader.fragment

/**
 * State of the subtitle search for a provider.
 */
enum class SubtitleProviderSearchState {
    /**
     * Only end outcomes are listed; no in-progress value exists.
     */
    DONE,
    FAILED
}
