/*
 * Tells apart two kinds of download thread: internal or external.
 */
package dash.network;

public enum DownloadThreadType {
    InternalDownload,
    ExternalDownload
}
