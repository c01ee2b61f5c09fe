/*
 * Enum of two outcomes for a provider toggle: the change was applied, or it was refused.
 */
package nl.weldatec.subtitle.downloader.fragment

enum class ProviderToggleResult {
    UPDATED,
    REJECTED_LAST_ENABLED
}
