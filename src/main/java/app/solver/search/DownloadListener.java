/*
 * Receives a dictionary download's percent progress and how it ended: completed, cancelled or
 * failed.
 */
package app.solver.search;

public interface DownloadListener {

    void onProgress(int percent);

    void onComplete();

    void onCancel();

    void onFailure();

}
