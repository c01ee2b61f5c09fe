/*
 * Wraps a JOpenSubtitlesApi client for one account. It logs in on demand, searches subtitles by
 * file hash, by movie title or by show, season and episodes, and turns each
 * OpenSubtitlesSubtitleDescriptor result into a Subtitle. To download, it base64-decodes the
 * returned data and gunzips it into raw bytes. Errors are logged to Crashlytics and rethrown. The
 * lastFailure timestamp is written by download and downloadLimitReached and read by
 * hasValidAccount, which treats the account as unusable for an hour after a limit failure.
 */
package nl.weldatec.lib;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import nl.weldatec.lib.api.JOpenSubtitlesApi;
import nl.weldatec.lib.api.model.OpenSubtitlesSubtitleDescriptor;
import nl.weldatec.lib.model.EpisodeFile;
import nl.weldatec.lib.model.HashFile;
import nl.weldatec.lib.model.MovieFile;
import nl.weldatec.lib.model.Subtitle;
import nl.weldatec.lib.model.SubtitleMatchType;
import nl.weldatec.lib.model.VideoFile;
import nl.weldatec.subtitle.downloader.exception.DownloadLimitReachedException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.xmlrpc.XmlRpcException;
import org.springframework.util.Base64Utils;

public class JOpenSubAdapter {
    /**
     * Chunk size of 10,240 bytes, used for each read while gunzipping a downloaded subtitle.
     */
    private static final int BUFFER_SIZE = 1024 * 10;
    /**
     * Epoch milliseconds of the last download-limit failure; boxed so that null means no failure
     * has been recorded yet.
     */
    private Long lastFailure;
    /**
     * Only stored and returned by getType; nothing else in this class reads it.
     */
    private final String type;

    private final String username;
    private final String password;
    private final JOpenSubtitlesApi joapi;

    public JOpenSubAdapter(String username, String password, String type) {
        this.type = type;
        this.username = username;
        this.password = password;
        // The client is built with the user agent and username; the password reaches it only when
        // login runs.
        this.joapi = new JOpenSubtitlesApi("YOUR_OPENSUBTITLES_USER_AGENT", this.username);
    }

    /**
     * Returns exactly what the client's login returns; any exception passes up to isLoginOk.
     */
    private boolean login(String username, String password) throws XmlRpcException {
        if (joapi.login(username, password)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When the client already reports a session, this returns true without a login call; otherwise
     * it tries one login per call. A failed login is logged, recorded and rethrown, so callers get
     * either a boolean or the exception.
     */
    public boolean isLoginOk() throws XmlRpcException {
        if (!joapi.isLoggedOn()) {
            try {
                return login(username, password);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log("Could not login to OpenSubtitles for username: " + username);
                FirebaseCrashlytics.getInstance().recordException(e);
                throw e;
            }
        } else {
            return true;
        }
    }

    /**
     * The query depends on the runtime type. HashFile is tested first, so a file that is both a
     * HashFile and a MovieFile is searched by hash. Any other VideoFile is cast to EpisodeFile,
     * and a failed cast is caught, logged and rethrown like a search error.
     */
    public List<Subtitle> searchSubtitles(VideoFile file, String... languages) throws XmlRpcException {
        List<OpenSubtitlesSubtitleDescriptor> openSubtitlesSubtitleDescriptors = new ArrayList<>();
        try {
            if (file instanceof HashFile) {
                openSubtitlesSubtitleDescriptors.addAll(joapi.searchSubtitlesByHash(((HashFile) file).getHash(), languages));
            } else if (file instanceof MovieFile) {
                openSubtitlesSubtitleDescriptors.addAll(joapi.searchSubtitles(((MovieFile) file).getTitle(), languages));
            } else {
                EpisodeFile episodeFile = ((EpisodeFile) file);
                openSubtitlesSubtitleDescriptors.addAll(joapi.searchSubtitles(episodeFile.getShow(), episodeFile.getSeason(), episodeFile.getEpisodeNumbers(), languages));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("Could not find subtitles for OpenSubtitles for " + file.describe() + ", for languages: " + StringUtils.join(languages, ","));
            FirebaseCrashlytics.getInstance().log(StringUtils.defaultString(e.getMessage()));
            throw e;
        }
        // Conversion runs outside the try block, so a failure here is not logged by this method.
        return convertSubs(openSubtitlesSubtitleDescriptors);
    }

    /**
     * Builds one Subtitle per descriptor, in the same order, so an empty input gives an empty
     * list. Every result gets match type EVERYTHING and an empty string for the value the
     * descriptor cannot supply.
     */
    private List<Subtitle> convertSubs(List<OpenSubtitlesSubtitleDescriptor> openSubtitlesSubtitleDescriptors) {
        List<Subtitle> subtitles = new ArrayList<>();
        for (OpenSubtitlesSubtitleDescriptor subtitleDescriptor : openSubtitlesSubtitleDescriptors) {
            // The hearing-impaired flag is true only for the text "true" in any letter case; null,
            // "1" or "0" give false.
            subtitles.add(new Subtitle(Subtitle.SubtitleSource.OPENSUBTITLES,
                    subtitleDescriptor.getSubFileName(),
                    subtitleDescriptor.getSubDownloadLink(),
                    String.valueOf(subtitleDescriptor.getIDSubtitle()),
                    subtitleDescriptor.getISO639(),
                    "",
                    SubtitleMatchType.EVERYTHING,
                    subtitleDescriptor.getMovieReleaseName(),
                    subtitleDescriptor.getUserNickName(),
                    Boolean.parseBoolean(subtitleDescriptor.getSubHearingImpaired())));
        }
        return subtitles;
    }

    /**
     * If login is not possible, this returns an empty list instead of throwing, but it still
     * records an exception so the case shows up in crash reports.
     */
    public List<Subtitle> searchSubtitlesByHash(String hash, String... languages) throws XmlRpcException {
        try {
            if (isLoginOk()) {
                return convertSubs(joapi.searchSubtitlesByHash(hash, languages));
            } else {
                FirebaseCrashlytics.getInstance().log("Not logged into OpenSubtitles when searching for subs by hash");
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Not logged in to OS"));
                return Collections.emptyList();
            }
        } catch (Exception e) {
            // The hash and languages go into the log so the failing query can be repeated.
            FirebaseCrashlytics.getInstance().log("Searching for " + hash + ", for languages: " + StringUtils.join(languages, ","));
            FirebaseCrashlytics.getInstance().log(StringUtils.defaultString(e.getMessage()));
            throw e;
        }
    }

    /**
     * Logs in, calls the download endpoint, takes the first entry of the "data" array,
     * base64-decodes that entry's own "data" value and gunzips the result. Entries after the first
     * are ignored.
     */
    public byte[] download(String fileId) throws XmlRpcException {
        byte[] data;
        try {
            if (isLoginOk()) {
                Map<String, Object> answer = joapi.download(fileId);
                Object[] encodedFile = (Object[]) answer.get("data");
                // An empty array raises a RuntimeException that neither catch clause handles, so
                // it passes up without a log line.
                if (encodedFile.length == 0) {
                    throw new RuntimeException("No data retrieved from OS download endpoint for: " + fileId);
                }
                byte[] encoded = Base64Utils.decode(((Map<?, ?>) encodedFile[0]).get("data").toString());
                data = decompress(encoded, BUFFER_SIZE);
            } else {
                throw new RuntimeException("Not logged in to OpenSubtitles");
            }
        } catch (DownloadLimitReachedException e) {
            FirebaseCrashlytics.getInstance().log("Download limit is reached for " + username + ", now setting the failure");
            // Setting the timestamp makes hasValidAccount return false for the next hour; the
            // exception is still rethrown.
            this.lastFailure = System.currentTimeMillis();
            throw e;
        } catch (XmlRpcException e) {
            FirebaseCrashlytics.getInstance().log("Error while trying to download file: " + fileId);
            FirebaseCrashlytics.getInstance().log(StringUtils.defaultString(e.getMessage()));
            throw e;
        }
        return data;
    }


    public boolean hasValidAccount() {
        // The field is read into a local once, so the null check and the comparison see the same
        // value. Example: a failure at 1,000,000 ms and a current time of 4,600,000 give a
        // threshold of 1,000,000, which is not less, so the result is false; from 4,600,001 it is
        // true.
        Long lastFailure = this.lastFailure;
        // the account is considered usable again one hour after the last failure
        return lastFailure == null || lastFailure < System.currentTimeMillis() - 3600_000L;
    }

    /**
     * Unpacks the whole gzip payload in memory, reading at most bufferSize bytes per read until
     * read returns no more data. Any error, including input that is not gzip, is wrapped in a
     * RuntimeException.
     */
    private byte[] decompress(byte[] byteArray, int bufferSize) {
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            gzipInputStream = new GZIPInputStream(
                    new ByteArrayInputStream(byteArray));
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            int bytesRead;
            while ((bytesRead = gzipInputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException("Could not decompress subtitle from OpenSubs", e);
        } finally {
            // A failure to close is recorded but not thrown, so it neither replaces the returned
            // bytes nor hides the original exception.
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (Exception e2) {
                    FirebaseCrashlytics.getInstance().recordException(e2);
                }
            }
            IOUtils.closeQuietly(byteArrayOutputStream);
        }
    }

    public String getType() {
        return type;
    }

    public boolean hasToken() {
        // Only checks that the client holds a token; it does not check whether the session is
        // still accepted.
        return joapi.getToken() != null;
    }

    public boolean downloadLimitReached() {
        // Fewer than 3 slots counts as reached. For example, 2 slots returns true and stamps
        // lastFailure, while 3 slots returns false and leaves lastFailure unchanged.
        boolean limitReached = joapi.getDownloadSlots() < 3;
        if (limitReached) {
            lastFailure = System.currentTimeMillis();
        }
        return limitReached;
    }

    public String getUsername() {
        return username;
    }
}
