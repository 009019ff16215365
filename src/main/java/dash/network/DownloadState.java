/*
 * Download lifecycle stages, with a requested abort kept apart from a finished one.
 */
package dash.network;

public enum DownloadState {
    NOT_STARTED, IN_PROGRESS, REQUEST_ABORT, ABORTED, COMPLETED
}
