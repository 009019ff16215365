/*
 * Callbacks a download uses to report changes in its state and rate.
 */
package dash.network;

public interface IDownloadObserver {

    public void onDownloadStateChanged(DownloadState state);

    public void onDownloadRateChanged(long downloadRate);

}
