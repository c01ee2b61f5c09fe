/*
 * Each provider's search phase, including switched off, shown on its chip.
 */
package nl.weldatec.subtitle.downloader.fragment

enum class ProviderSearchState {
    SEARCHING,
    DONE,
    FAILED,
    DISABLED
}
