/*
 * Dialog that lists the video names found for one search and lets the user pick one. A pick
 * dismisses the dialog and posts a SearchSubtitlesCommand with the original event and the chosen
 * video. Cancel posts a CancelEvent with the file's absolute path. The title shows the searched
 * file's name and the provider's display name.
 */
package nl.weldatec.subtitle.downloader.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.event.CancelEvent;
import nl.weldatec.subtitle.downloader.event.MultipleVideosFoundEvent;
import nl.weldatec.subtitle.downloader.event.SearchSubtitlesCommand;

import org.greenrobot.eventbus.EventBus;

public class ChooseVideoDialog extends AlertDialog {

    private final MultipleVideosFoundEvent event;

    public ChooseVideoDialog(MultipleVideosFoundEvent event) {
        // The dialog is tied to the activity carried by the wrapped event.
        super(event.getEvent().getActivity());
        this.event = event;
    }

    @Override
    public void show() {
        // Views are built on every show call, just before the dialog is displayed.
        constructDialog();
        super.show();
    }

    private void constructDialog() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_choose_video, null);

        // The names array runs parallel to getVideos(), so list position i maps back to
        // getVideos().get(i) in the click handler.
        String[] videoNames = new String[event.getVideos().size()];
        for (int index = 0; index < event.getVideos().size(); index++) {
            videoNames[index] = event.getVideos().get(index).getName();
        }
        final View titleView = inflater.inflate(R.layout.dialog_choose_video_title, null);
        ((TextView) titleView.findViewById(R.id.choose_video_title)).setText("Results for: " + event.getEvent().getFile().getName());
        ((TextView) titleView.findViewById(R.id.choose_video_sub_title)).setText(event.getEvent().getProviderPrettyName());
        setCustomTitle(titleView);
        final ListView subtitles = view.findViewById(R.id.listview_choose_video);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.list_item_2_line, videoNames);
        subtitles.setAdapter(adapter);
        // i is the clicked position; the dialog is dismissed before the command is posted.
        subtitles.setOnItemClickListener((adapterView, view1, i, l) -> {
            dismiss();
            EventBus.getDefault().post(new SearchSubtitlesCommand(event.getEvent(),
                    event.getVideos().get(i)));
        });
        setView(view);
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
            dialog.dismiss();
            EventBus.getDefault().post(new CancelEvent(event.getEvent().getFile().getAbsolutePath()));
        });
        // Back and outside touches cannot close it, so the user must either pick a video or press
        // Cancel, and each of those posts an event.
        setCancelable(false);
    }
}
