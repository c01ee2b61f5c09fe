/*
 * Lists the four states an SFTP client can report.
 */
package nl.weldatec.subtitle.downloader.service

enum class SftpClientState {
    CONNECTING, DISCONNECTED, ERROR, READY
}
