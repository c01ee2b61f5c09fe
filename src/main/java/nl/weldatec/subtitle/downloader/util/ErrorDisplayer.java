package nl.weldatec.subtitle.downloader.util;

import android.content.Context;
import android.widget.Toast;

import nl.weldatec.subtitle.downloader.activities.MyApplication;

/**
 * Shows an error to the user as a toast; must be called on the UI thread (ErrorDisplayer_ moves it there).
 */
public class ErrorDisplayer {
    private static ErrorDisplayer instance;
    private final Context context;

    public ErrorDisplayer(Context context) {
        this.context = context;
    }

    public static synchronized ErrorDisplayer getInstance() {
        if (instance == null) {
            instance = new ErrorDisplayer(MyApplication.Companion.getAppContext());
        }
        return instance;
    }

    public void showError(Error error) {
        Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
