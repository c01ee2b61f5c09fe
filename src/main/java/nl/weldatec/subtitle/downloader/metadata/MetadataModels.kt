package nl.weldatec.subtitle.downloader.metadata

/**
 * Null and whitespace-only input both become the empty string, so they compare equal.
 */
internal fun String?.normalizedMetadataValue(): String = this?.trim().orEmpty()
