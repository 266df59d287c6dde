/*
 * A contract for views that show and dismiss a loading dialog. The overloads vary the text,
 * whether it can be cancelled, and the auto-dismiss delay in milliseconds.
 */
package midelix.android.com.midelix.app.mvp;

public interface BaseUI {

    void showProgressDialog();

    void showProgressDialog(boolean cancel);

    void showProgressDialog(String text);

    void showProgressDialog(int dismissShowRunnableDelayTime);

    void showProgressDialog(String text, boolean cancel);

    void showProgressDialog(String text, boolean cancel, int dismissShowRunnableDelayTime);

    void dismissProgressDialog();

}
