/*
 * Wraps one private SharedPreferences file, chosen by name, and stores strings only.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small named key-value store of the SDK (the virtual id lives in "ppy_cross").
 */
public final class AppPreferences {
	private SharedPreferences store;

	public AppPreferences(String name, Context ctx) {
		store = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		// A missing key gives null.
		return store.getString(key, null);
	}

	// False when the value could not be written.
	public boolean put(String key, String value) {
		// commit writes synchronously and blocks the caller until the write ends.
		return store.edit().putString(key, value).commit();
	}
}
