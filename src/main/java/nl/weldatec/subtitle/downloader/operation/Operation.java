/*
 * Serves as the base for a background task that shows a progress dialog and reports to an optional
 * listener. Callers run onStart before execute and then either onFinished or handleError. The
 * dialog is shown only for an Activity context that is not finishing. A listener may handle an
 * error itself; otherwise the exception becomes an Error, is displayed and is logged.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.net.SocketException;

import jcifs.smb.SmbException;

import net.schmizz.sshj.transport.TransportException;

import nl.weldatec.subtitle.downloader.util.Error;
import nl.weldatec.subtitle.downloader.util.ErrorDisplayer;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;

import org.apache.commons.lang.StringUtils;

public abstract class Operation<RETURNVALUE, PARAM extends OperationDto> {

    /**
     * This field has no type arguments, so a listener of any types can be stored here.
     */
    protected Listener listener;
    protected Context context;
    /**
     * The dialog is created in the constructor, so building an Operation needs a Context that can
     * make dialogs.
     */
    protected ProgressDialog progressDialog;

    public Operation(Context context) {
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
    }

    public abstract RETURNVALUE execute(PARAM param) throws Exception;

    protected void onStart(PARAM param) {
        // Title and message are set even when the dialog won't be shown, so subclasses can supply
        // them for each param.
        progressDialog.setTitle(getProgressTitle(param));
        progressDialog.setMessage(getProgressMessage(param));
        if (notFinishing()) {
            try {
                // A failure to show the dialog is logged and ignored, so onStart still reaches the
                // listener.
                progressDialog.show();
            } catch (Exception e) {
                FirebaseUtility.logMessage("Could not show progress dialog", this.getClass().getSimpleName());
                FirebaseUtility.logError(e, "", this.getClass().getSimpleName());
            }
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    private boolean notFinishing() {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    protected void handleError(Exception e) {
        // A listener that returns true from onError takes over the error; then the dialog is left
        // as it is and nothing is displayed or logged here.
        if (listener == null || !listener.onError(e)) {
            if (notFinishing()) {
                progressDialog.hide();
            }
            Error error = getError(e);
            ErrorDisplayer.getInstance().showError(error);
            FirebaseUtility.logError(e, "", this.getClass().getSimpleName());
        }
    }

    /**
     * SocketException is checked first. TransportException, and an ArrayIndexOutOfBoundsException
     * whose message contains dst.length, map to an SFTP connection error; these are the failures
     * CustomSshFile.createFile treats as a dropped connection. Any other exception becomes UNKNOWN
     * and keeps its own message.
     */
    private static Error getError(Exception e) {
        Error error;
        if (e instanceof SocketException) {
            error = new Error(e.getMessage(), Error.Type.CONNECTION_ERROR);
        } else if (e instanceof TransportException || (e instanceof ArrayIndexOutOfBoundsException && StringUtils.contains(e.getMessage(), "dst.length"))) {
            error = new Error("Could not connect to your SFTP server, please check your connection or settings, error:" + e.getMessage(), Error.Type.SFTP_CONNECTION_ERROR);
        } else if (e instanceof SmbException) {
            error = new Error("Could not connect to your SMB share, please check your connection or settings, error:" + e.getMessage(), Error.Type.SMB_CONNECTION_ERROR);
        } else {
            error = new Error(e.getMessage(), Error.Type.UNKNOWN);
        }
        return error;
    }

    protected void onFinished(PARAM param, RETURNVALUE returnvalue) {
        // Dismissed, so its window goes; a destroyed Activity has already removed that window.
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            progressDialog.dismiss();
        }
        if (listener != null) {
            listener.onFinished(param, returnvalue);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setListener(Listener<PARAM, RETURNVALUE> listener) {
        this.listener = listener;
    }

    /**
     * Subclasses override these two to give texts for each param; the defaults are fixed texts.
     */
    protected String getProgressTitle(PARAM param) {
        return "Please wait...";
    }

    protected String getProgressMessage(PARAM param) {
        return "Busy...";
    }

    public interface Listener<PARAM, RETURNVALUE> {

        void onStart();

        void onFinished(PARAM param, RETURNVALUE returnvalue);

        boolean onError(Exception e);
    }

}
