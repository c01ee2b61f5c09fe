package nl.weldatec.subtitle.downloader.operation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Runs a task once the same key has not been debounced again for the given delay. The task runs
 * on the debouncer's own thread.
 */
public class Debouncer {
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

    @Inject
    public Debouncer() {
    }

    public void debounce(final String key, final Runnable runnable, long delay, TimeUnit unit) {
        ScheduledFuture<?> previous = pending.put(key, scheduler.schedule(runnable, delay, unit));
        if (previous != null) {
            previous.cancel(false);
        }
    }
}
