/*
 * Turns each MultipleVideosFoundEvent posted on the greenrobot EventBus into a ChooseVideoDialog
 * built from that event and shown at once. One injected singleton passes its preferences, ad
 * service and main coroutine scope unchanged to EventHandler.
 */
package nl.weldatec.subtitle.downloader.operation;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.dialog.ChooseVideoDialog;
import nl.weldatec.subtitle.downloader.event.MultipleVideosFoundEvent;
import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Singleton
public class MultipleVideosFoundHandler extends EventHandler {

    @Inject
    public MultipleVideosFoundHandler(PrefUtils prefUtils, AdService adService, @Named("mainScope") CoroutineScope mainScope) {
        super(prefUtils, adService, mainScope);
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the Android main thread, which showing a dialog
     * needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MultipleVideosFoundEvent event) {
        ChooseVideoDialog chooseVideoDialog = new ChooseVideoDialog(event);
        chooseVideoDialog.show();
    }

}
