/*
 * The three kinds of file location: local, SMB and SFTP.
 */
package nl.weldatec.subtitle.downloader.model;

public enum CustomFileType {
    LOCAL,
    SMB,
    SFTP
}
