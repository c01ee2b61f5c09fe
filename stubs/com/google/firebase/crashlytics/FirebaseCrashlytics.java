// Stand-in for com.google.firebase:firebase-crashlytics (not on Maven Central): logs and exceptions are kept in memory.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The getters exist only in this stub and return the live lists, not copies.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }

    public List<String> getLogs() {
        return logs;
    }

    public List<Throwable> getExceptions() {
        return exceptions;
    }

    public String getUserId() {
        return userId;
    }
}
