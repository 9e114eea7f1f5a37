/*
 * Singleton preference service backed by one SharedPrefsStore named "roach_prfs", to which every
 * getter, putter and remover forwards. getPrfs returns this same instance for any name, so all
 * callers share one store. Each method checks the store for null and, if it is null, falls back to
 * false, 0, null or an empty map.
 */
package netmonitor;

import java.util.HashMap;
import java.util.Map;

import pelmelix.common.gourd.vine.IPreferenceService;

public class PreferenceServiceImpl implements IPreferenceService {
	/**
	 * Static registry of instances by preference name; the constructor adds the only instance
	 * under "roach_prfs".
	 */
	private static final HashMap services = new HashMap();
	private static volatile PreferenceServiceImpl instance = null;
	/**
	 * Built while the singleton is constructed, so ConfigManager must already hold an app context
	 * when getInstance is first called.
	 */
	private KeyValueStore store = new SharedPrefsStore(ConfigManager.getAppContext(), "roach_prfs",
			false);

	private PreferenceServiceImpl() {
		services.put("roach_prfs", this);
	}

	public static PreferenceServiceImpl getInstance() {
		if (null == instance) {
			synchronized (PreferenceServiceImpl.class) {
				if (instance == null)
					instance = new PreferenceServiceImpl();
			}
		}
		return instance;
	}

	/**
	 * Calls the store's commit, not a begin step.
	 */
	public void beginTransaction() {
		if (this.store != null) {
			this.store.commit();
		}
	}

	public void clear() {
		if (this.store != null) {
			this.store.clear();
		}
	}

	public boolean contains(String paramString) {
		if (this.store != null) {
			return this.store.contains(paramString);
		}
		return false;
	}

	/**
	 * Returns the store's isLoaded state; nothing is committed here.
	 */
	public boolean endTransaction() {
		if (this.store != null) {
			return this.store.isLoaded();
		}
		return false;
	}

	public Map getAll() {
		if (this.store != null) {
			return this.store.getAll();
		}
		return new HashMap();
	}

	public boolean getBoolean(String prefsName) {
		if (this.store != null) {
			return this.store.getBoolean(prefsName, false);
		}
		return false;
	}

	/**
	 * With no store this returns false, not defaultValue; the other defaulted getters likewise
	 * return 0 or null.
	 */
	public boolean getBoolean(String prefsName, boolean defaultValue) {
		if (this.store != null) {
			return this.store.getBoolean(prefsName, defaultValue);
		}
		return false;
	}

	public float getFloat(String prefsName) {
		if (this.store != null) {
			// The single-argument float and long getters call the store's own value methods
			// instead of passing a default.
			return this.store.getFloatValue(prefsName);
		}
		return 0.0F;
	}

	public float getFloat(String prefsName, float defaultValue) {
		if (this.store != null) {
			return this.store.getFloat(prefsName, defaultValue);
		}
		return 0.0F;
	}

	public int getInt(String prefsName) {
		if (this.store != null) {
			return this.store.getInt(prefsName, 0);
		}
		return 0;
	}

	/**
	 * caseType is passed to the store as the default value.
	 */
	public int getInt(String prefsName, int caseType) {
		if (this.store != null) {
			return this.store.getInt(prefsName, caseType);
		}
		return 0;
	}

	public long getLong(String prefsName) {
		if (this.store != null) {
			return this.store.getLongValue(prefsName);
		}
		return 0L;
	}

	public long getLong(String prefsName, long defaultValue) {
		if (this.store != null) {
			return this.store.getLong(prefsName, defaultValue);
		}
		return 0L;
	}

	public IPreferenceService getPrfs(String prefsName) {
		return getPrfs(prefsName, 0);
	}

	/**
	 * Both the name and the mode are ignored.
	 */
	public IPreferenceService getPrfs(String paramString, int paramInt) {
		return this;
	}

	public String getString(String prefsName) {
		if (this.store != null) {
			return this.store.getString(prefsName);
		}
		return null;
	}

	public String getString(String prefsName, String defaultValue) {
		if (this.store != null) {
			return this.store.getStringOr(prefsName, defaultValue);
		}
		return null;
	}

	public boolean putBoolean(String paramString, boolean paramBoolean) {
		if (this.store != null) {
			return this.store.putBoolean(paramString, paramBoolean);
		}
		return false;
	}

	public boolean putFloat(String paramString, float paramFloat) {
		if (this.store != null) {
			return this.store.putFloat(paramString, paramFloat);
		}
		return false;
	}

	public boolean putInt(String paramString, int paramInt) {
		if (this.store != null) {
			return this.store.putInt(paramString, paramInt);
		}
		return false;
	}

	public boolean putLong(String paramString, long paramLong) {
		if (this.store != null) {
			return this.store.putLong(paramString, paramLong);
		}
		return false;
	}

	public boolean putString(String paramString1, String paramString2) {
		if (this.store != null) {
			return this.store.putString(paramString1, paramString2);
		}
		return false;
	}

	public boolean remove(String paramString) {
		if (this.store != null) {
			return this.store.remove(paramString);
		}
		return false;
	}
}
