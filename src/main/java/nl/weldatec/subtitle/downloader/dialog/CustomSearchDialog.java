/*
 * Builder for a dialog that takes a free-text search string for a file or folder. For a file the
 * text starts as the file's name. On Search, a folder is first replaced by a file named after the
 * text inside that folder; SMB folders keep their auth, local folders use java.io.File. A
 * DownloadSubtitleDialog is then opened with the typed text as the custom file name and origin
 * "CustomFileNameSearch".
 */
package nl.weldatec.subtitle.downloader.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.net.MalformedURLException;

import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomFileType;
import nl.weldatec.subtitle.downloader.model.CustomLocalFile;
import nl.weldatec.subtitle.downloader.model.CustomSmbFile;
import nl.weldatec.subtitle.downloader.util.FileUtility;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;

public class CustomSearchDialog extends AlertDialog.Builder {
    private CustomFile file;
    private Activity activity;

    public CustomSearchDialog(Activity context, CustomFile customFile) {
        super(context);
        this.activity = context;
        this.file = customFile;
    }

    @Override
    public AlertDialog show() {
        constructDialog();
        return super.show();
    }

    private void constructDialog() {
        final EditText input = new EditText(getContext());
        // Only files get a prefilled name; a folder or null file starts with an empty field.
        if(file != null && !file.isDirectory()){
            input.setText(file.getName());
        }
        setView(input)
                .setTitle("Enter search string")
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The text is read when Search is pressed, not when the dialog is built.
                        final String inputText = input.getText().toString();
                        if (file.isDirectory()) {
                            // for a directory, search with a placeholder file named after the search text
                            if(file.getType() == CustomFileType.SMB){
                                try {
                                    // For example, folder "/Movies" and text "Alien" gives
                                    // "/Movies/Alien.ext". On MalformedURLException the error is
                                    // logged and file stays the folder.
                                    file = new CustomSmbFile(file.getAbsolutePath() + "/" + inputText + ".ext", ((CustomSmbFile) file).getAuth());
                                } catch (MalformedURLException e) {
                                    FirebaseUtility.logError(e, "Could not create custom search smb folder");
                                }
                            }else{
                                // new File(parent, child) joins with the platform separator,
                                // giving the same "<folder>/<text>.ext" shape as the SMB branch.
                                file = new CustomLocalFile(new File(file.getAbsolutePath(), inputText + ".ext"));
                            }
                        }
                        // The possibly replaced file is passed through
                        // FileUtility.createCustomFile with the activity before the download
                        // dialog gets it.
                        DownloadSubtitleDialog dialog = new DownloadSubtitleDialog(activity, FileUtility.createCustomFile(file, activity), "CustomFileNameSearch");
                        // Set before show, so every SearchVideosCommand from that dialog carries
                        // the typed text.
                        dialog.setCustomFileName(inputText);
                        dialog.show();
                        dialogInterface.dismiss();
                    }
                });
    }
}
