/*
 * Describes one movie or TV title from a provider and decides when two records refer to the same
 * title.
 */
package nl.weldatec.subtitle.downloader.metadata

data class MetadataItem(
    val id: Int = 0,
    val imdbId: String? = null,
    val providerType: MetadataProviderType = MetadataProviderType.TMDB,
    val title: String = "",
    val mediaType: MetadataMediaType = MetadataMediaType.MOVIE,
    val year: String = "",
    val overview: String? = null,
    val rating: Double = 0.0,
    val posterUrl: String? = null,
    val backdropUrl: String? = null
) {
    val isMovie: Boolean
        get() = mediaType == MetadataMediaType.MOVIE

    val stableItemId: String
        get() = when {
            // A blank IMDb id falls back to the numeric id, so id 42 yields "42".
            imdbId != null -> imdbId.ifBlank { id.toString() }
            else -> id.toString()
        }

    /**
     * Tries the keys from strongest to weakest and uses only the first key that both sides have.
     */
    fun isSameLogicalItem(other: MetadataItem?): Boolean {
        if (other == null) {
            return false
        }
        if (providerType != other.providerType || mediaType != other.mediaType) {
            return false
        }

        val leftImdb = imdbId.normalizedMetadataValue()
        val rightImdb = other.imdbId.normalizedMetadataValue()
        // When both trimmed IMDb ids are present, they alone decide, even if the numeric ids
        // differ.
        if (leftImdb.isNotEmpty() && rightImdb.isNotEmpty()) {
            return leftImdb == rightImdb
        }
        // Zero counts as an absent numeric id.
        if (id != 0 && other.id != 0) {
            return id == other.id
        }
        // Falls back to comparing trimmed titles case-insensitively plus trimmed years, so "Alien
        // " 1979 matches "alien" 1979.
        return title.trim().equals(other.title.trim(), ignoreCase = true) &&
            year.normalizedMetadataValue() == other.year.normalizedMetadataValue()
    }
}
