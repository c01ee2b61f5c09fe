/*
 * Download stage of a subtitle row: idle, downloading or downloaded.
 */
package nl.weldatec.subtitle.downloader.adapter

enum class SubtitleDownloadState {
    IDLE,
    DOWNLOADING,
    DOWNLOADED
}
