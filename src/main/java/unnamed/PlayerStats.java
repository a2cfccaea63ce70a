package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Holds data about the user and handles sending stats to server.
 */
final class PlayerStats {

    // Only one instance of this class.
    static final PlayerStats instance = new PlayerStats();
    /**
     * Opened once in the constructor. Every persisted stat below is read from and written to it.
     */
    private final Preferences prefs;

    // Player id.
    private String uuid;

    // Timers.
    private float totalPlayedSeconds;
    /**
     * Seconds until the next periodic save. tick() takes 0.04 off it and resets it to 10 after
     * saving, so a save happens every 250 ticks. At zero or below, periodic saving stops.
     */
    float saveTimer = 10.0f;
    /**
     * Same scheme as saveTimer for submitting stats: 120 s is 3000 ticks of 0.04 s.
     */
    float submitTimer = 120.0f;

    // Statistics.
    int retryCount;
    /**
     * Holds the highest level index reached, not a count. startBoard() keeps it monotonic with
     * Math.max.
     */
    int maxBoardLevel;
    private int totalPlayedBoard;
    int sessionCount;
    int dayCount;
    float boardSeconds;
    float playTimeSinceSubmit;
    String latestBoardLevel;
    /**
     * Formatted as yyyy/MM/dd in the device's default time zone. loadPrefs() compares it with the
     * stored value to count new days.
     */
    String latestPlayedDay;
    private boolean boardSolved;
    int actionCount;
    boolean isGiftizInstalledBeforeInstall;
    boolean hasGiftiz;
    float playTimeAfterGiftizMissionDone;

    /**
     * Hidden constructor.
     */
    private PlayerStats() {
        prefs = Gdx.app.getPreferences("com.example.pathpuzzle.stats");
    }

    /**
     * Save stats to preferences.
     */
    private void savePrefs() {
        prefs.putFloat("totalPlayedSeconds", totalPlayedSeconds);
        prefs.putInteger("totalPlayedBoard", totalPlayedBoard);
        prefs.putInteger("maxBoardLevel", maxBoardLevel);
        prefs.putString("latestBoardLevel", latestBoardLevel);
        prefs.putInteger("sessionCount", sessionCount);
        prefs.putInteger("dayCount", dayCount);
        prefs.putString("latestPlayedDay", latestPlayedDay);
        prefs.putFloat("playTimeAfterGiftizMissionDone", playTimeAfterGiftizMissionDone);
        prefs.putBoolean("isGiftizInstalledBeforeInstall", isGiftizInstalledBeforeInstall);
        prefs.flush();
    }

    /**
     * Send stats to server.
     */
    private void submitStats() {
        // Stats are queued for the server only on Android. On other platforms they are kept in
        // preferences only.
        if (Gdx.app.getType() == ApplicationType.Android) {
            // Fields are tab separated after the STATS.2 prefix. Adding, removing or reordering
            // fields changes the record the server receives.
            String tag = "STATS.2\t" + uuid;
            tag += "\t" + dayCount;
            tag += "\t" + sessionCount;
            // The float timers are truncated to whole seconds, so 12.96 s is sent as 12.
            tag += "\t" + (int)boardSeconds;
            tag += "\t" + (int)playTimeSinceSubmit;
            tag += "\t" + (int)totalPlayedSeconds;
            tag += "\t" + totalPlayedBoard;
            tag += "\t" + maxBoardLevel;
            tag += "\t" + latestBoardLevel;
            tag += "\t" + retryCount;
            tag += "\t" + (boardSolved ? "S" : "F");
            tag += "\t" + (isGiftizInstalledBeforeInstall ? "biGi" : "biNoGi");
            // GiFromUs is sent only when Giftiz was absent at load time but is installed now.
            // Every other case sends noGi.
            tag += "\t" + (hasGiftiz || !ColoredPathGame.current.isGiftizInstalled() ? "noGi" : "GiFromUs");
            tag += "\t" + (int)playTimeAfterGiftizMissionDone;
            tag += "\t" + actionCount;

            // Replace special character of the tag with html %.
            tag = tag.replace("\t", "%09").replace(" ", "%20");

            // Send to server.
            ServerRequester.enqueue("submit_stats.php?tag=" + tag);
        }
    }

    /**
     * Send end of game stats to server.
     */
    final void submitEndOfGame() {
        // As in submitStats(), nothing is queued on other platforms.
        if (Gdx.app.getType() == ApplicationType.Android) {
            // Create tag.
            String tag = "EOG.1\t" + uuid;
            tag += "\t" + dayCount;
            tag += "\t" + sessionCount;
            tag += "\t" + (int)boardSeconds;
            tag += "\t" + (int)playTimeSinceSubmit;
            tag += "\t" + (int)totalPlayedSeconds;
            tag += "\t" + totalPlayedBoard;

            // Replace special character of the tag with html %.
            tag = tag.replace("\t", "%09").replace(" ", "%20");

            // Send request to server.
            ServerRequester.enqueue("submit_eog.php?tag=" + tag);
        }
    }

    /**
     * Begin new board. Update stats with start information.
     */
    final void startBoard() {
        // Saved immediately, so the board count survives even if the app is killed before the next
        // periodic save.
        ++totalPlayedBoard;
        // The current level must be a valid position in the loaded level list.
        latestBoardLevel = ((TileGrid) LevelLoader.instance.levels.get(LevelProgress.INSTANCE.getCurrentLevel())).name;
        // instance is this object, since the constructor is private and only one instance exists.
        maxBoardLevel = Math.max(instance.maxBoardLevel, LevelProgress.INSTANCE.getCurrentLevel());
        boardSolved = false;
        boardSeconds = 0.0f;
        savePrefs();
    }

    final void markBoardSolved() {
        boardSolved = true;
        savePrefs();
    }

    /**
     * Player decided to retry board.
     */
    final void incrementRetry() {
        ++retryCount;
        savePrefs();
    }

    /**
     * retryCount is never written to preferences, so it only lasts for this process.
     */
    final void resetRetry() {
        if (retryCount > 0) {
            retryCount = 0;
        }
    }

    /**
     * No save here: actionCount is not persisted and is only sent with the periodic stats.
     */
    final void incrementActions() {
        ++actionCount;
    }

    /**
     * Try to load player id and stats fro previous sessions.
     * Generate a player id if this is an installation.
     * Send user info to server if he is an new install.
     */
    final void loadPrefs() {
        // Load player id.
        uuid = prefs.getString("uuid", null);

        // Load stats.
        totalPlayedSeconds = prefs.getFloat("totalPlayedSeconds", 0f);
        totalPlayedBoard = prefs.getInteger("totalPlayedBoard", 0);
        maxBoardLevel = prefs.getInteger("maxBoardLevel", 0);
        latestBoardLevel = prefs.getString("latestBoardLevel", null);
        sessionCount = prefs.getInteger("sessionCount", 0);
        dayCount = prefs.getInteger("dayCount", 0);
        // This is null on the first run, so the day check below always counts that day.
        String previousDay = prefs.getString("latestPlayedDay", null);
        playTimeAfterGiftizMissionDone = prefs.getFloat("playTimeAfterGiftizMissionDone", 0f);
        isGiftizInstalledBeforeInstall = prefs.getBoolean("isGiftizInstalledBeforeInstall", false);
        hasGiftiz = ColoredPathGame.current.isGiftizInstalled();

        // Get current date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        latestPlayedDay = dateFormat.format(date);
        // dayCount grows once per calendar day the app is opened, not once per session.
        if (!latestPlayedDay.equals(previousDay)) {
            ++dayCount;
        }

        // A missing stored id is how a new install is detected.
        if (uuid == null) {
            // New install.
            // Generate uuid.
            uuid = UUID.randomUUID().toString();
            // Flushed at once so the id stays the same even if no other save happens this session.
            prefs.putString("uuid", uuid);
            prefs.flush();
            // Set only on the first run, from the Giftiz state seen at that launch.
            isGiftizInstalledBeforeInstall = hasGiftiz;

            // Send user data to server.
            if (Gdx.app.getType() == ApplicationType.Android) {
                // Fields are tab separated. The order is the account record's layout.
                String tag = "2\t" + uuid;
                tag += "\t" + ColoredPathGame.current.getDeviceModel();
                tag += "\t" + ColoredPathGame.current.getOsVersion();
                tag += "\t" + ColoredPathGame.current.getLocale();
                tag += "\t" + ColoredPathGame.current.getCountry();
                tag += "\t" + ColoredPathGame.current.getAppVersion();
                tag += "\t" + (isGiftizInstalledBeforeInstall ? "biGi" : "biNoGi");

                // Clean special character.
                tag = tag.replace("\t", "%09").replace(" ", "%20");

                // Send to server.
                ServerRequester.enqueue("create_account.php?tag=" + tag);
            }
        }

        // Update stats.
        ++sessionCount;
    }

    /**
     * Save stats and try sending them.
     */
    final void saveAndSubmit() {
        // Saves first, so the values sent match what is stored.
        savePrefs();
        submitStats();
    }

    /**
     * Update local timers.
     * Save and submit stats at set intervals.
     */
    final void tick() {
        // Update timers.
        boardSeconds += 0.04f;
        // Each tick stands for one fixed step of 0.04 s, matching FixedStepScreen.
        playTimeSinceSubmit += 0.04f;
        totalPlayedSeconds += 0.04f;

        // Save stats.
        if (saveTimer > 0.0f) {
            saveTimer -= 0.04f;
            if (saveTimer <= 0.0f) {
                savePrefs();
                saveTimer = 10.0f;
            }
        }

        // Submit stats.
        if (submitTimer > 0.0f) {
            submitTimer -= 0.04f;
            if (submitTimer <= 0.0f) {
                submitStats();
                submitTimer = 120.0f;
            }
        }
    }

}
