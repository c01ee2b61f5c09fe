/*
 * Callback taking an Event plus any number of extra arguments.
 */
package nl.weldatec.subtitle.downloader.fragment;

import nl.weldatec.subtitle.downloader.model.Event;

public interface Notifyable {
    void notify(Event event, Object... params);
}
