/*
 * Holds the parameters and running state of a video search that can fall back across providers.
 * The constructor fixes the file, languages and options and records the first provider. Each
 * addProvider call shifts the current provider into previousProvider and grows a set of tried
 * names, which allProvidersUsed compares with a total. Error messages from every attempt
 * accumulate in one list.
 */
package nl.weldatec.subtitle.downloader.event;

import android.app.Activity;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitles.core.domain.SubtitleLanguage;
import nl.weldatec.subtitles.core.domain.enums.Provider;

import org.apache.commons.lang.StringUtils;

public class SearchVideosCommand extends Command {

    private final Set<String> providers;
    private final Activity context;
    private final CustomFile file;
    private final List<SubtitleLanguage> languages;
    private final String customFileName;
    private final double similarity;
    private final boolean autoFilter;
    private String provider;
    private String previousProvider;
    private final String origin;
    private final boolean useOriginalFileName;
    private final boolean playAfterDownload;
    /**
     * getExceptions returns this same list, not a copy, so additions made through either path are
     * shared.
     */
    private final List<String> exceptions = new ArrayList<>();

    public SearchVideosCommand(Activity context, String customFileName, CustomFile file,
                               String provider, List<String> languages, double similarity,
                               boolean autoFilter, String origin, boolean playAfterDownload, boolean useOriginalFileName) {
        super(Status.SEARCHING_VIDEOS);
        this.context = context;
        this.customFileName = customFileName;
        this.file = file;
        this.provider = provider;
        // Lists.newArrayList copies the lazy Iterables.transform view, so
        // SubtitleLanguage.fromString runs once per language here rather than on every read.
        this.languages = Lists.newArrayList(Iterables.transform(languages, new Function<String, SubtitleLanguage>() {
            @Override
            public SubtitleLanguage apply(String lang) {
                return SubtitleLanguage.fromString(lang);
            }
        }));
        this.similarity = similarity;
        this.autoFilter = autoFilter;
        // The set starts with the initial provider, so before any fallback its size is one.
        this.providers = new HashSet<>(Collections.singleton(provider));
        this.origin = origin;
        this.playAfterDownload = playAfterDownload;
        this.useOriginalFileName = useOriginalFileName;
    }

    public String getLanguages() {
        // Joins each language's getLanguage value with commas; two languages with codes en and nl
        // give "en,nl".
        return StringUtils.join(Iterables.transform(languages, SubtitleLanguage::getLanguage).iterator(), ",");
    }

    public double getSimilarity() {
        return similarity;
    }

    public Activity getActivity() {
        return context;
    }

    public String getCustomFileName() {
        return customFileName;
    }

    public CustomFile getFile() {
        return file;
    }

    public boolean isPlayAfterDownload() {
        return playAfterDownload;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviderPrettyName() {
        return getPrettyName(provider);
    }

    private String getPrettyName(String provider) {
        // Only the OpenSubtitles API name is mapped to a display label; any other value, including
        // a null previousProvider before the first fallback, is returned unchanged.
        return Provider.OPENSUBTITLESAPI.getName().equals(provider) ? "OpenSubtitles.org" : provider;
    }

    public boolean isCustomSearch() {
        return StringUtils.isNotBlank(this.customFileName);
    }

    public boolean isAutoFilter() {
        return autoFilter;
    }

    public String getPreviousProvider() {
        return previousProvider;
    }

    public String getPreviousProviderPrettyName() {
        return getPrettyName(previousProvider);
    }

    /**
     * The current provider must be saved before it is replaced. A name already in the set still
     * becomes the current provider but does not change the set size.
     */
    public void addProvider(String name) {
        previousProvider = provider;
        this.provider = name;
        this.providers.add(name);
    }

    public String getOrigin() {
        return origin;
    }

    public Set<String> getProviders() {
        return Collections.unmodifiableSet(this.providers);
    }

    public boolean useOriginalFileName() {
        return useOriginalFileName;
    }

    public void addException(String message) {
        exceptions.add(message);
    }

    public List<String> getExceptions() {
        return exceptions;
    }

    /**
     * With 3 total providers, the initial one plus two addProvider calls with new names gives a
     * size of 3 and returns true.
     */
    public boolean allProvidersUsed(int totalProvidersCount) {
        return totalProvidersCount == this.providers.size();
    }
}
