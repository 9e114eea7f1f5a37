/*
 * Writes typed values into the app's SharedPreferences files and reads ints and strings back from
 * the default file "kc_com". Values come either from single calls or from delimited text entries.
 * Each entry names a key, a type code, a value, a delete flag and a target file, and applyEntry
 * turns it into a remove or a typed put. Every put first asks isTypeMatch whether an existing key
 * already holds the same type, so a value never replaces one stored as another type. Failures at
 * each step are logged and swallowed, so callers get no error, only a missing write.
 */
package netmonitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PreferenceStore {
    private static volatile PreferenceStore instance;
    // true: commit() synchronously, false: apply()
    private boolean async = true;

    /**
     * Each call looks the file up again from the application context using MODE_MULTI_PROCESS.
     */
    private SharedPreferences prefsNamed(String name) {
        return ConfigManager.getAppContext().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    /**
     * Type codes are 1 string, 2 string set, 3 int, 4 long, 5 float and 6 boolean. An empty key
     * does nothing.
     */
    private void applyEntry(String key, String type, String value, String del, String file) {
        if (!TextUtils.isEmpty(key)) {
            boolean shouldDelete = false;

            // Only a delete field that parses to 1 removes the key. An empty or non-numeric field
            // is logged and treated as a write.
            try {
                if (Integer.parseInt(del) == 1) {
                    shouldDelete = true;
                }
            } catch (Throwable e) {
                Logger2.logError(e);
            }

            // An empty file name selects the default "kc_com" file. Otherwise spaces around the
            // name are trimmed.
            SharedPreferences sp = TextUtils.isEmpty(file) ? defaultPrefs() : prefsNamed(file.trim());
            if (shouldDelete) {
                Editor editor = sp.edit().remove(key);
                if (async) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            } else {
                // An empty value writes nothing. A type that fails to parse stays 0, which matches
                // no case, so nothing is written either.
                if (!TextUtils.isEmpty(value)) {
                    int itype = 0;
                    try {
                        itype = Integer.parseInt(type);
                    } catch (Throwable e) {
                        Logger2.logError(e);
                    }

                    switch (itype) {
                        case 1:
                            try {
                                setString(sp, key, value);
                            } catch (Throwable e) {
                                Logger2.logError(e);
                            }
                            break;
                        case 3:
                            try {
                                // A value that does not parse, such as "3.5" for an int, throws
                                // here and is logged, and the stored value stays unchanged.
                                setInt(sp, key, Integer.parseInt(value));
                            } catch (Throwable e) {
                                Logger2.logError(e);
                            }
                            break;
                        case 4:
                            try {
                                setLong(sp, key, Long.parseLong(value));
                            } catch (Throwable e) {
                                Logger2.logError(e);
                            }
                            break;
                        case 5:
                            try {
                                setFloat(sp, key, Float.parseFloat(value));
                            } catch (Throwable e) {
                                Logger2.logError(e);
                            }
                            break;
                        case 6:
                            try {
                                // Boolean.parseBoolean does not throw. Anything other than "true",
                                // in any letter case, stores false.
                                setBoolean(sp, key, Boolean.parseBoolean(value));
                            } catch (Throwable e) {
                                Logger2.logError(e);
                            }
                            break;
                        case 2:
                            // Example: the value "a@$@$b@$@$a" becomes the set {a, b}, because
                            // duplicates collapse in the HashSet.
                            try {
                                // set items are separated by the literal "@$@$"
                                setStringSet(sp, key, new HashSet(Arrays.asList(value.split("@\\$@\\$"))));
                            } catch (Throwable e) {
                                Logger2.logError(e);
                            }
                            break;
                    }
                }
            }
        }
    }

    private SharedPreferences defaultPrefs() {
        return prefsNamed("kc_com");
    }

    /**
     * Returns true when the key is absent or the type code is unknown. Otherwise it reads the key
     * with that code's getter and returns false if the getter throws ClassCastException, which
     * means the stored value has another type.
     */
    private boolean isTypeMatch(SharedPreferences sp, String key, int itype) {
        if (sp.contains(key)) {
            boolean match = false;
            switch (itype) {
                case 1:
                    try {
                        sp.getString(key, null);
                        match = true;
                    } catch (ClassCastException t) {
                        Logger2.logError(t);
                    }
                    break;
                case 3:
                    try {
                        sp.getInt(key, 0);
                        match = true;
                    } catch (ClassCastException e) {
                        Logger2.logError(e);
                    }
                    break;
                case 4:
                    try {
                        sp.getLong(key, 0);
                        match = true;
                    } catch (ClassCastException e) {
                        Logger2.logError(e);
                    }
                    break;
                case 5:
                    try {
                        sp.getFloat(key, 0.0f);
                        match = true;
                    } catch (ClassCastException e) {
                        Logger2.logError(e);
                    }
                    break;
                case 6:
                    try {
                        sp.getBoolean(key, false);
                        match = true;
                    } catch (ClassCastException e) {
                        Logger2.logError(e);
                    }
                    break;
                case 2:
                    try {
                        sp.getStringSet(key, null);
                        match = true;
                    } catch (ClassCastException e) {
                        Logger2.logError(e);
                    }
                    break;
                default:
                    match = true;
                    break;
            }
            return match;
        }

        return true;
    }

    /**
     * Any exception, such as a ClassCastException when the key holds a non-int, returns
     * defaultValue.
     */
    public int getInt3(String key, int defaultValue) {
        int value = defaultValue;
        try {
            value = defaultPrefs().getInt(key, defaultValue);
        } catch (Throwable t) {
            Logger2.logError(t);
        }
        return value;
    }

    /**
     * Uses the same fallback as getInt3: a failed read returns defaultValue.
     */
    public String getString3(String key, String defaultValue) {
        String value = defaultValue;
        try {
            value = defaultPrefs().getString(key, defaultValue);
        } catch (Throwable t) {
            Logger2.logError(t);
        }
        return value;
    }

    /**
     * Each setter skips the write when isTypeMatch reports that the key already holds another
     * type. It logs failures instead of throwing them.
     */
    public void setFloat(SharedPreferences prefs, String key, float value) {
        try {
            if (isTypeMatch(prefs, key, 5)) {
                Editor editor = prefs.edit().putFloat(key, value);
                if (async) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    public void setInt(SharedPreferences prefs, String key, int val) {
        try {
            if (isTypeMatch(prefs, key, 3)) {
                Editor editor = prefs.edit().putInt(key, val);
                if (async) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    public void setLong(SharedPreferences prefs, String key, long val) {
        try {
            if (isTypeMatch(prefs, key, 4)) {
                Editor editor = prefs.edit().putLong(key, val);
                if (async) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    public void setString(SharedPreferences prefs, String key, String value) {
        try {
            if (isTypeMatch(prefs, key, 1)) {
                Editor editor = prefs.edit().putString(key, value);
                if (async) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    public void setStringSet(SharedPreferences prefs, String key, Set values) {
        try {
            if (isTypeMatch(prefs, key, 2)) {
                Editor editor = prefs.edit().putStringSet(key, values);
                if (async) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    public void setBoolean(SharedPreferences prefs, String key, boolean value) {
        try {
            if (isTypeMatch(prefs, key, 6)) {
                Editor editor = prefs.edit().putBoolean(key, value);
                if (async) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    /**
     * Each entry is split on the literal "#$#$" into key, type, value, delete flag and file. Parts
     * beyond five are ignored, and entries with fewer are skipped. Example:
     * "retry#$#$3#$#$5#$#$0#$#$cfg" stores the int 5 under retry in file cfg. String.split drops
     * trailing empty fields, so an entry ending in an empty file field has only four parts and is
     * skipped.
     */
    public boolean applyEntries(List entries) {
        boolean applied = false;
        if (entries != null) {
            // A null list and an empty list both return false.
            if (entries.size() == 0) {
                return false;
            }
            Iterator entryItr = entries.iterator();
            while (entryItr.hasNext()) {
                String entry = (String) entryItr.next();
                try {
                    if (!TextUtils.isEmpty(entry)) {
                        String[] item = entry.split("#\\$#\\$");
                        if (item.length >= 5) {
                            applyEntry(item[0], item[1], item[2], item[3], item[4]);
                        }
                    }
                } catch (Throwable e) {
                    Logger2.logError(e);
                }
            }
            // true only means the list was walked; every entry may still have been skipped or
            // failed.
            applied = true;
        }
        return applied;
    }

    /**
     * 把int存在公共的pref中
     */
    public void saveInt(String key, int val) {
        setInt(defaultPrefs(), key, val);
    }

    public void saveString(String key, String value) {
        setString(defaultPrefs(), key, value);
    }
}
