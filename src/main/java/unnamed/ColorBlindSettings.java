/*
 * Keeps the color-blind flag in memory and in libGDX Preferences. The setter writes and flushes it
 * at once. loadSettings reads it back with false as the default, and must run before the flag is
 * read for the saved choice to show.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

final class ColorBlindSettings {
    static final ColorBlindSettings INSTANCE = new ColorBlindSettings();
    private boolean colorBlindEnabled;

    private ColorBlindSettings() {
    }

    final void setColorBlindEnabled(boolean enabled) {
        this.colorBlindEnabled = enabled;
        Preferences preferences = Gdx.app.getPreferences("com.aldaro.pathpuzzle.settings");
        preferences.putBoolean("isColorBlindEnabled", enabled);
        preferences.flush();
    }

    final boolean isColorBlindEnabled() {
        return this.colorBlindEnabled;
    }

    final void loadSettings() {
        Preferences preferences = Gdx.app.getPreferences("com.aldaro.pathpuzzle.settings");
        this.colorBlindEnabled = preferences.getBoolean("isColorBlindEnabled", false);
    }
}
