/*
 * Callbacks a download uses to report either the finished target or the exception that stopped it.
 */
package vic.jft.client.rmainte;

public interface FcDownloadListener {
    public void downloadFinished(FcRMTarget t);
    public void downloadError(Exception ex);
}
