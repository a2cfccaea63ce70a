/*
 * Keeps completed level names in memory and mirrors each one as a key in a libGDX Preferences
 * store, so progress survives restarts. loadCompleted rebuilds the memory set only for names in
 * LevelLoader's current level list, so levels must be loaded first. markCompleted writes new names
 * through to the store, and reset wipes both.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import java.util.HashMap;

final class CompletionTracker {

    static final CompletionTracker instance = new CompletionTracker();

    private final HashMap completed = new HashMap();

    private CompletionTracker() {

    }

    final int count() {
        return completed.size();
    }

    final CompletionState markCompleted(String levelName) {

        // Only a name's first completion touches storage; later calls just report
        // AlreadyCompleted.
        boolean isFirstTimeCompleted = !completed.containsKey(levelName);
        if (isFirstTimeCompleted) {
            completed.put(levelName, true);

            // Only the key matters; the stored value is an empty string
            Preferences prefs = Gdx.app.getPreferences("com.aldaro.pathpuzzle");
            prefs.contains(levelName);
            prefs.putString(levelName, "");
            prefs.flush();
        }

        return isFirstTimeCompleted ? CompletionState.FirstTimeCompleted : CompletionState.AlreadyCompleted;
    }

    final void reset() {
        Preferences prefs = Gdx.app.getPreferences("com.aldaro.pathpuzzle");
        prefs.clear();
        prefs.flush();
        completed.clear();
    }

    final boolean isCompleted(String levelName) {
        return completed.containsKey(levelName);
    }

    final void loadCompleted() {
        Preferences prefs = Gdx.app.getPreferences("com.aldaro.pathpuzzle");
                    
        for (int i = 0; i < LevelLoader.instance.levels.size(); i++) {
            // Only a missing key yields the null default, so any stored value marks the level as
            // completed; stored names absent from the loaded pack are ignored.
            if (prefs.getString(((TileGrid) LevelLoader.instance.levels.get(i)).name, null) != null) {
                completed.put(((TileGrid) LevelLoader.instance.levels.get(i)).name, true);
            }
        }
    }
}
