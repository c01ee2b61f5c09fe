package nl.weldatec.subtitle.downloader.operation;

import nl.weldatec.subtitle.downloader.dialog.ChooseVideoDialog;
import nl.weldatec.subtitle.downloader.event.MultipleVideosFoundEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultipleVideosFoundHandler extends EventHandler {

    public MultipleVideosFoundHandler() {

    }

    /**
     * EventBus delivers this on the main thread, which showing a dialog requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MultipleVideosFoundEvent event) {
        ChooseVideoDialog chooseVideoDialog = new ChooseVideoDialog(event);
        chooseVideoDialog.show();
    }

}
