package nl.weldatec.subtitle.downloader.event;

/**
 * The user stopped the search for the file at absolutePath.
 */
public class CancelEvent extends Command {
    public final String absolutePath;

    public CancelEvent(String absolutePath) {
        super(Status.CANCELLED);
        this.absolutePath = absolutePath;
    }
}
