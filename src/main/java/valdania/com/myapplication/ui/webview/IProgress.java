/*
 * Progress indicator contract: show it, update it with an integer value, dismiss it.
 */
package valdania.com.myapplication.ui.webview;

public interface IProgress {
    void updateProgress(int progress);
    void show();
    void dismiss();
}
