package nl.weldatec.subtitles.core.service;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StringCompareService {

    /**
     * Similarity from 0 to 1 of the adjacent letter pairs of both strings (Dice coefficient),
     * ignoring case and punctuation, so "Breaking.Bad.S05E14.720p" and "Breaking Bad S05E14"
     * score high. Null counts as an empty string, which scores 0.
     */
    public static float compareString(String first, String second) {
        List<String> pairs1 = letterPairs(first);
        List<String> pairs2 = letterPairs(second);
        int union = pairs1.size() + pairs2.size();
        if (union == 0) {
            return 0f;
        }
        int intersection = 0;
        for (String pair : pairs1) {
            if (pairs2.remove(pair)) {
                intersection++;
            }
        }
        return 2f * intersection / union;
    }

    private static List<String> letterPairs(String text) {
        List<String> pairs = new ArrayList<>();
        for (String word : StringUtils.defaultString(text).toUpperCase().split("[^\\p{L}\\p{N}]+")) {
            for (int i = 0; i < word.length() - 1; i++) {
                pairs.add(word.substring(i, i + 2));
            }
        }
        return pairs;
    }
}
