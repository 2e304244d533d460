// Replacement for Firebase Remote Config (no Remote Config server here): it serves the defaults it is given.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reads the defaults from an XML resource of {@code <defaultsMap><entry><key/><value/></entry>}.
 * With no server, a fetch activates those defaults as the fetched config and fails when there
 * are none (the defaults resource could not be read). Getters answer from them, else with the
 * empty value of their type.
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private boolean hasDefaults = false;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            // The app's context, as Firebase's init provider would have recorded it.
            instance = new FirebaseRemoteConfig(ActivityThread.currentApplication());
        }
        return instance;
    }

    /** With no server, the fetch settings change nothing. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        defaults.clear();
        hasDefaults = false;
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        defaults.put(key, value == null ? "" : value);
                    }
                    key = null;
                    value = null;
                }
            }
            hasDefaults = true;
            return new Task<>(null);
        } catch (Exception e) {
            Log.e(TAG, "defaults not read from resource " + resourceId, e);
            return new Task<>(e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        if (!hasDefaults) {
            return new Task<>(new IllegalStateException("no config to fetch"));
        }
        Log.i(TAG, "fetched and activated " + defaults.size() + " values");
        return new Task<>(null);
    }

    public boolean getBoolean(String key) {
        String value = defaults.get(key);
        return value != null && TRUE.matcher(value.trim()).matches();
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(defaults.get(key).trim());
        } catch (RuntimeException e) {
            return 0.0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(defaults.get(key).trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return value != null ? value : "";
    }
}
