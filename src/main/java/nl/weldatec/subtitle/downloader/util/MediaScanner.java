package nl.weldatec.subtitle.downloader.util;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import nl.weldatec.subtitle.downloader.fragment.ResultListener;

import org.apache.commons.lang.StringUtils;

/**
 * Walks directory trees with up to 10 worker threads sharing one queue. Matching files go to
 * resultListener, and the elapsed milliseconds go to finishedListener.
 */
public class MediaScanner {

    private final ConcurrentLinkedQueue<EnrichedFile> exploreList = new ConcurrentLinkedQueue<>();
    private static final int MAX_NUMBER_OF_THREADS = 10;
    private static final List<String> IGNORE_FILES = Lists.newArrayList("WhatsApp", "Telegram", ".thumbnails", "PXL_", "-backup.srt");
    private ResultListener<File> resultListener;
    private final ResultListener<Long> finishedListener;
    /**
     * One slot per worker. -1 means still running; otherwise it holds the number of files that
     * worker saw.
     */
    int[] threads;

    public MediaScanner(ResultListener<File> resultListener, ResultListener<Long> finishedListener) {
        this.finishedListener = finishedListener;
        this.resultListener = resultListener;
    }

    public void scan(List<File> files) {
        // An empty input creates no workers. The watcher then finds no -1 slot and reports after a
        // single 100 ms sleep.
        threads = new int[Math.min(files.size(), MAX_NUMBER_OF_THREADS)];
        Arrays.fill(threads, -1);
        long start = System.currentTimeMillis();
        // Roots start at level 0 and are queued without the IGNORE_FILES filter.
        exploreList.addAll(Lists.newArrayList(Iterables.transform(files, new Function<File, EnrichedFile>() {
            @Override
            public EnrichedFile apply(File file) {
                return new EnrichedFile(file, 0);
            }
        })));
        for (int i = 0; i < threads.length; i++) {
            FileExplorer explorer = new FileExplorer(i, this, resultListener);
            new Thread(explorer).start();
        }
        // The watcher polls the slots every 100 ms until none is -1, then reports the total
        // elapsed time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean waitingForThreads = true;
                while (waitingForThreads) {
                    waitingForThreads = false;
                    // check if all threads are done
                    for (int thread : threads) {
                        if (thread == -1) {
                            waitingForThreads = true;
                            break;
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                long end = System.currentTimeMillis() - start;
                finishedListener.onResult(end);
            }
        }).start();
    }

    /**
     * Called once by each worker as it exits.
     */
    public void done(int index, int result) {
        threads[index] = result;
    }

    class FileExplorer implements Runnable {

        public MediaScanner owner;
        private int id;
        public int counter = 0;
        private ResultListener<File> resultListener;

        public FileExplorer(int index, MediaScanner owner, ResultListener<File> resultListener) {
            this.id = index;
            this.owner = owner;
            this.resultListener = resultListener;
        }

        @Override
        public void run() {
            // Each worker keeps taking entries until it sees the shared queue empty.
            while (!this.owner.exploreList.isEmpty()) {
                try {
                    // If another worker empties the queue between the check and this call, the
                    // exception is caught below and the loop condition ends the worker.
                    EnrichedFile file = this.owner.exploreList.remove();
                    if (file.file.exists()) {
                        if (!file.file.isDirectory()) {
                            callBack(file.file);
                        } else if (file.level < 3) {
                            File[] files = file.file.listFiles();
                            // listFiles returns null on an I/O error or when access is denied.
                            // Such a directory is skipped.
                            if (files != null) {
                                this.owner.exploreList.addAll(
                                        Lists.newArrayList(Iterables.transform(
                                                Iterables.filter(Arrays.asList(files), new Predicate<File>() {
                                                    @Override
                                                    public boolean apply(final File input) {
                                                        return !Iterables.any(IGNORE_FILES, new Predicate<String>() {
                                                            @Override
                                                            public boolean apply(String filter) {
                                                                // A child is dropped when its absolute path contains
                                                                // any entry as a case-sensitive substring, so a
                                                                // match also prunes everything below it.
                                                                return StringUtils.contains(input.getAbsolutePath(), filter);
                                                            }
                                                        });
                                                    }
                                                })
                                                , new Function<File, EnrichedFile>() {
                                                    @Override
                                                    public EnrichedFile apply(File child) {
                                                        return new EnrichedFile(child, file.level + 1);
                                                    }
                                                })
                                        ));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            owner.done(id, counter);
        }

        /**
         * counter counts every file seen, including those the filter rejects.
         */
        private void callBack(File fileToProcess) {
            if (Constants.fileFilter.accept(fileToProcess, fileToProcess.getName())) {
                resultListener.onResult(fileToProcess);
            }
            counter++;
        }
    }

    class EnrichedFile {
        private final File file;
        private final int level;

        public EnrichedFile(File file, int level) {
            this.file = file;
            this.level = level;
        }
    }
}
