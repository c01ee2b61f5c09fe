/*
 * Marker interface with no members, implemented by operation requests like
 * RetrieveFilesOperation.Dto.
 */
package nl.weldatec.subtitle.downloader.operation;

public interface OperationDto {
}
