/*
 * Wraps another SubtitleDownloader and repeats a failed call after a fixed pause when it throws
 * IOException, as long as retries remain and the caller's predicate agrees. Each retried method
 * wraps its delegate call in an Executor and hands it to execute, which recurses with an attempt
 * counter that starts at 0. The predicate gets a ShouldRetry holding the failed attempt's duration
 * and exception. getSubtitlesByHash and getType pass straight through with no retry.
 */
package nl.weldatec.subtitle.downloader.downloader;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitles.core.SubtitleDownloader;
import nl.weldatec.subtitles.core.domain.DownloadResult;
import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.SubtitleDto;
import nl.weldatec.subtitles.core.domain.VideoDto;
import nl.weldatec.subtitles.core.domain.enums.Provider;
import nl.weldatec.subtitles.core.util.Function;

public class RetryableDownloader implements SubtitleDownloader {
    private final SubtitleDownloader downloader;
    private final long sleepSeconds;
    private final int maxRetries;
    /**
     * Consulted only while retries remain. A false result rethrows the IOException at once.
     */
    private final Function<ShouldRetry, Boolean> shouldRetry;

    public RetryableDownloader(SubtitleDownloader downloader, int maxRetries, long sleepSeconds,  Function<ShouldRetry, Boolean> shouldRetry) {
        this.downloader = downloader;
        this.sleepSeconds = sleepSeconds;
        this.maxRetries = maxRetries;
        this.shouldRetry = shouldRetry;
    }

    public List<VideoDto> getVideos(final LocalVideo localVideo, final String providers) throws IOException {
        return execute(new Executor<List<VideoDto>>() {
            @Override
            public List<VideoDto> get() throws IOException {
                return downloader.getVideos(localVideo, providers);
            }
        }, 0);
    }
    public List<SubtitleDto> getSubtitles(final VideoDto videoDto, final String languages) throws IOException {
        return execute(new Executor<List<SubtitleDto>>() {
            @Override
            public List<SubtitleDto> get() throws IOException {
                return downloader.getSubtitles(videoDto, languages);
            }
        }, 0);
    }

    /**
     * iteration counts earlier failed attempts, so at most maxRetries + 1 calls are made. With
     * maxRetries 2 and sleepSeconds 5, attempts 0 and 1 fail, pass the check and each wait 5 s.
     * Attempt 2 then fails, 2 < 2 is false, and its exception reaches the caller.
     */
    private <T> T execute(Executor<T> executor, int iteration) throws IOException {
        // Timing restarts on each attempt, so timespent covers only the call that just failed, not
        // earlier attempts or sleeps.
        long start = System.currentTimeMillis();
        try{
            return executor.get();
        }
        catch (IOException e){
            FirebaseUtility.logMessage("Exception occurred, now checking if we are going to retry: "+e.getMessage(), "RetryableDownloader");
            if(iteration < maxRetries && shouldRetry.apply(new ShouldRetry(System.currentTimeMillis() - start, e))){
                FirebaseUtility.logMessage("Retrying the downloader method","RetryableDownloader");
                try {
                    // Blocks the calling thread for the whole pause.
                    Thread.sleep(sleepSeconds * 1000);
                } catch (InterruptedException e1) {
                    // Interruption ends the retries with an unchecked exception instead of an
                    // IOException.
                    throw new RuntimeException("Could not sleep while executing search", e1);
                }
                return execute(executor, iteration + 1);
            }
            throw e;
        }
    }
    /**
     * Calls the delegate once, so failures here are not retried.
     */
    public List<SubtitleDto> getSubtitlesByHash(String hash, String languages) throws IOException {
        return downloader.getSubtitlesByHash(hash, languages);
    }
    public List<DownloadResult> downloadSubtitle(final SubtitleDto subtitleDto) throws IOException {
        return execute(new Executor<List<DownloadResult>>() {
            @Override
            public List<DownloadResult> get() throws IOException {
                return downloader.downloadSubtitle(subtitleDto);
            }
        }, 0);
    }
    public Map<String, String> getSupportedProviders() throws IOException {
        return execute(new Executor<Map<String, String>>() {
            @Override
            public Map<String, String> get() throws IOException {
                return downloader.getSupportedProviders();
            }
        }, 0);
    }

    public Map<String, String> getSupportedLanguages() throws IOException {
        return execute(new Executor<Map<String, String>>() {
            @Override
            public Map<String, String> get() throws IOException {
                return downloader.getSupportedLanguages();
            }
        }, 0);
    }

    @Override
    public Provider getType() {
        return downloader.getType();
    }

    /**
     * Snapshot of one failed attempt, handed to the shouldRetry predicate.
     */
    public class ShouldRetry {
        private final long timespent;
        private final IOException exception;

        public ShouldRetry(long timespent, IOException exception) {
            this.timespent = timespent;
            this.exception = exception;
        }

        public long getTimespent() {
            return timespent;
        }

        public IOException getException() {
            return exception;
        }
    }
}
