/*
 * Gives typed access to the app's default SharedPreferences through a single process-wide
 * instance. Each accessor returns a small field object tied to one fixed key, offering get, getOr,
 * exists and put. A field's put writes at once through its own editor. Edits made through Editor
 * stay pending until Editor.apply is called.
 */
package nl.weldatec.subtitle.downloader.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import nl.weldatec.subtitle.downloader.activities.MyApplication;

import org.apache.commons.lang.StringUtils;

public class SharedPrefs_ {
    /**
     * volatile makes the double-checked locking below work, so other threads never see a partly
     * built instance.
     */
    private static volatile SharedPrefs_ instance;

    public static SharedPrefs_ getInstance() {
        Context context = MyApplication.Companion.getAppContext();
        if (context == null) {
            throw new IllegalStateException("Application context not ready");
        }
        return getInstance(context);
    }

    /**
     * Only the first caller's context is used; later context arguments are ignored. The
     * application context is kept, so no activity is retained.
     */
    public static SharedPrefs_ getInstance(final Context context) {
        if (instance == null) {
            synchronized (SharedPrefs_.class) {
                if (instance == null) {
                    instance = new SharedPrefs_(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private final SharedPreferences sharedPreferences;

    /**
     * Public, so building it directly gives a separate wrapper over the same default preferences
     * file, outside the singleton.
     */
    public SharedPrefs_(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public StringPrefField internalBasepath() {
        // Each call allocates a new field object that caches nothing, so every read sees the
        // current stored value.
        return new StringPrefField(sharedPreferences, "internalBasepath");
    }

    public StringPrefField externalBasepath() {
        return new StringPrefField(sharedPreferences, "externalBasepath");
    }

    public StringPrefField profile() {
        return new StringPrefField(sharedPreferences, "profile");
    }

    public StringPrefField apiServer() {
        return new StringPrefField(sharedPreferences, "apiServer");
    }

    public BooleanPrefField includeLanguage() {
        return new BooleanPrefField(sharedPreferences, "includeLanguage");
    }

    public StringPrefField sdCardRootUri() {
        return new StringPrefField(sharedPreferences, "sdCardRootUri");
    }

    public IntPrefField lastBootedVersion() {
        return new IntPrefField(sharedPreferences, "lastBootedVersion");
    }

    public StringPrefField lastInstalledBuildName() {
        return new StringPrefField(sharedPreferences, "lastInstalledBuildName");
    }

    public StringPrefField openSubtitlesUserName() {
        return new StringPrefField(sharedPreferences, "openSubtitlesUserName");
    }

    public StringPrefField openSubtitlesPassword() {
        return new StringPrefField(sharedPreferences, "openSubtitlesPassword");
    }

    public Editor edit() {
        // Wraps one SharedPreferences.Editor; changes stay invisible to readers until apply is
        // called.
        return new Editor(sharedPreferences.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        public Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * apiServer is the only key offered for batched editing here.
         */
        public StringEditorField apiServer() {
            return new StringEditorField(editor, "apiServer", this);
        }

        public void apply() {
            editor.apply();
        }

        public static class StringEditorField {
            private final SharedPreferences.Editor editor;
            private final String key;
            private final Editor parent;

            public StringEditorField(SharedPreferences.Editor editor, String key, Editor parent) {
                this.editor = editor;
                this.key = key;
                this.parent = parent;
            }

            public Editor put(String value) {
                editor.putString(key, value);
                // Returning the parent allows chaining, for example
                // edit().apiServer().put("x").apply().
                return parent;
            }
        }
    }

    public static class StringPrefField {
        protected final SharedPreferences sharedPreferences;
        protected final String key;

        public StringPrefField(SharedPreferences sharedPreferences, String key) {
            this.sharedPreferences = sharedPreferences;
            this.key = key;
        }

        public String get() {
            // A missing key yields an empty string, never the null default of getString.
            return sharedPreferences.getString(key, "");
        }

        public String getOr(String defaultValue) {
            return sharedPreferences.getString(key, defaultValue);
        }

        public boolean exists() {
            // True only when the key is stored and its value is not blank. For example, a stored "
            // " gives false, while get() returns "  ".
            return sharedPreferences.contains(key) && StringUtils.isNotBlank(sharedPreferences.getString(key, null));
        }

        public void put(String value) {
            // Opens its own editor per call; apply updates memory at once and writes to disk in
            // the background.
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    public static class BooleanPrefField {
        private final SharedPreferences sharedPreferences;
        private final String key;

        public BooleanPrefField(SharedPreferences sharedPreferences, String key) {
            this.sharedPreferences = sharedPreferences;
            this.key = key;
        }

        public boolean get() {
            // A missing key reads as false.
            return sharedPreferences.getBoolean(key, false);
        }

        public boolean getOr(boolean defaultValue) {
            return sharedPreferences.getBoolean(key, defaultValue);
        }

        public void put(boolean value) {
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public static class IntPrefField {
        private final SharedPreferences sharedPreferences;
        private final String key;

        public IntPrefField(SharedPreferences sharedPreferences, String key) {
            this.sharedPreferences = sharedPreferences;
            this.key = key;
        }

        public int get() {
            // A missing key reads as 0; use exists to tell a stored 0 from no value.
            return sharedPreferences.getInt(key, 0);
        }

        public boolean exists() {
            // Unlike StringPrefField.exists, any stored value counts, including 0.
            return sharedPreferences.contains(key);
        }

        public int getOr(int defaultValue) {
            return sharedPreferences.getInt(key, defaultValue);
        }

        public void put(int value) {
            sharedPreferences.edit().putInt(key, value).apply();
        }
    }
}
