package nl.weldatec.subtitles.core.util;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class ApiKeyManager {
    private final Cache<String, String> erroredApiKeys =
            CacheBuilder.newBuilder()
                    .maximumSize(100)
                    .expireAfterWrite(15, TimeUnit.MINUTES)
                    .build();
    private final List<String> allApiKeys;

    public ApiKeyManager(List<String> allApiKeys) {
        this.allApiKeys = allApiKeys;
    }

    /**
     * Marks an API key as errored and waits a short fixed delay
     * @param apiKey The API key that encountered an error
     */
    public void markAndWait(String apiKey) {
        erroredApiKeys.put(apiKey, apiKey);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Checks if an API key is currently in the errored list
     * @param apiKey The API key to check
     * @return true if the API key is errored, false otherwise
     */
    public boolean isErrored(String apiKey) {
        return erroredApiKeys.getIfPresent(apiKey) != null;
    }

    /**
     * Gets a random valid API key that hasn't errored in the last 15 minutes
     * @return A valid API key, or null if none are valid
     */
    public String getRandomValidApiKey() {
        List<String> validApiKeys = allApiKeys.stream()
                .filter(apiKey -> !isErrored(apiKey))
                .collect(Collectors.toList());
        
        if (validApiKeys.isEmpty()) {
            return null;
        }
        
        int randomIndex = ThreadLocalRandom.current().nextInt(validApiKeys.size());
        return validApiKeys.get(randomIndex);
    }
}
