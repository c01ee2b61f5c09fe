/*
 * Holds one provider's display name, search state and a result count that defaults to zero.
 */
package nl.weldatec.subtitle.downloader.fragment

data class ProviderStatusUi(
    val name: String,
    val state: ProviderSearchState,
    val count: Int = 0,
)
