package nl.weldatec.subtitle.downloader.fragment

/**
 * Strictly more than 20, so the 21st download is the first to qualify.
 */
fun shouldRequestReview(subtitlesDownloaded: Int, hasAskedForReview: Boolean): Boolean =
    subtitlesDownloaded > 20 && !hasAskedForReview
