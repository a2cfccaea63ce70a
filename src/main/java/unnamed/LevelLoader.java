/*
 * Reads a text level pack into TileGrid objects, writes them back out, and reloads the pack when
 * the file's modification time changes. loadLevels walks the split lines with one index, skipping
 * "//" comment and blank lines, and reads a name line and then board lines up to a "---"
 * separator. It stops at "endofpack" or at the end of the file. Parse errors are logged rather
 * than thrown, and levels read before the error stay in the shared list. CompletionTracker reads
 * that list through the singleton. saveLevels writes the same layout the parser reads.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import java.util.ArrayList;

final class LevelLoader {

    static final LevelLoader instance = new LevelLoader();

    final ArrayList levels = new ArrayList();
    private String levelFileName;

    /**
     * Stays -1 until a file has been read; reloadIfChanged compares the file's current time
     * against it.
     */
    private long lastModified = -1;

    private LevelLoader() {

    }

    /**
     * Emits rows top to bottom, with y in the outer loop and x in the inner, because grid is
     * indexed [x][y]. State -1 becomes "." and any other state becomes one character offset from
     * '0'. Each token is followed by a space, so a row with states -1 and 2 gives ". 2 " plus a
     * newline.
     */
    static String boardToString(TileGrid tileGrid) {
        String boardString = "";
        for (int y = 0; y < tileGrid.grid[0].length; y++) {
            for (int x = 0; x < tileGrid.grid.length; x++) {
                Tile tile = tileGrid.grid[x][y];
                boardString += (tile.state == -1 ? "." : Character.toString((char)(tile.state + '0'))) + " ";
            }
            boardString += "\n";
        }
        return boardString;
    }

    private static TileGrid parseBoard(String name, ArrayList boardDefinitionLines) {
        TileGrid result = new TileGrid();
        result.name = name;
        for (int y = 0, len = boardDefinitionLines.size(); y < len; y++) {
            ArrayList tokens = TextUtil.split((String) boardDefinitionLines.get(y), " \t");
            int tokenCount = tokens.size();
            // The first line fixes the width and allocates every tile for all rows up front, so
            // later lines can fill grid[x][y] directly. Any later line with a different token
            // count aborts the parse.
            if (y == 0) {
                result.grid = new Tile[tokenCount][len];
                for (int x = 0; x < tokenCount; x++) {
                    for (int yi = 0; yi < len; yi++) {
                        result.grid[x][yi] = new Tile(result.grid, x, yi);
                    }
                }
            } else if (tokenCount != result.grid.length) {
                throw new RuntimeException("Board definition line " + boardDefinitionLines.get(y) + " doesn't have " + (result.grid.length) + " tokens.");
            }
            for (int x = 0; x < tokenCount; x++) {
                Tile tile = result.grid[x][y];
                String tokenString = (String) tokens.get(x);
                // A "." keeps whatever state the Tile constructor set.
                if (tokenString.equals(".")) {
                    continue;
                }

                // Only the first character is checked, so a token like "3b" still yields state 3.
                // A token that doesn't start with 0 to 4 aborts the parse.
                if (tokenString.startsWith("0")) {
                    tile.state = 0;
                } else if (tokenString.startsWith("1")) {
                    tile.state = 1;
                } else if (tokenString.startsWith("2")) {
                    tile.state = 2;
                } else if (tokenString.startsWith("3")) {
                    tile.state = 3;
                } else if (tokenString.startsWith("4")) {
                    tile.state = 4;
                } else {
                    throw new RuntimeException("Invalid tile code : " + tokenString);
                }
            }
        }
        return result;
    }

    private void validateLevels() {
        for (int i = 0; i < levels.size(); i++) {
            TileGrid tileGrid = (TileGrid) levels.get(i);
            boolean remove = false;
            for (int x = 0; x < tileGrid.grid.length; x++) {
                for (int y = 0; y < tileGrid.grid[0].length; y++) {
                    // A state above 4 only causes the level's index to be logged; the list itself
                    // is left as it is.
                    if (tileGrid.grid[x][y].state > 4) {
                        remove = true;
                    }
                }
            }
            if (remove) {
                Gdx.app.log("", "Remove level " + i);
            }
        }
    }

    final void loadLevels(String levelFileName) {
        // Cleared before the existence check, so a missing file leaves an empty list and keeps the
        // previous timestamp.
        levels.clear();
        this.levelFileName = levelFileName;

        FileHandle levelFile = Gdx.files.internal(levelFileName);
        if (!levelFile.exists()) return;

        lastModified = levelFile.lastModified();

        ArrayList lines = TextUtil.split(levelFile.readString(), "\r\n");

        int currentIndex = 0;
        try {
            // A file that is too short is reported through the catch below, not thrown to the
            // caller.
            if (lines.size() < 2) {
                throw new RuntimeException("Malformed level file " + levelFileName + ", no header found.");
            }

            while (((String) lines.get(currentIndex)).startsWith("//")) { // skip comments
                currentIndex++;
            }
            while (((String) lines.get(currentIndex)).trim().length() == 0) {
                currentIndex++;
            }

            // Each pass reads one level: it skips comments and blanks, stops at "endofpack", takes
            // the name line, then collects trimmed board lines up to a "---" line or the end of
            // the file.
            while (currentIndex < lines.size()) {

                while (((String) lines.get(currentIndex)).startsWith("//")) { // skip comments
                    currentIndex++;
                }

                while (((String) lines.get(currentIndex)).trim().length() == 0) {
                    currentIndex++;
                }
                if (((String) lines.get(currentIndex)).equals("endofpack")) {
                    return;
                }

                while (((String) lines.get(currentIndex)).startsWith("//")) { // skip comments
                    currentIndex++;
                }
                while (((String) lines.get(currentIndex)).trim().length() == 0) {
                    currentIndex++;
                }
                String name = (String)lines.get(currentIndex++);
                while (((String) lines.get(currentIndex)).startsWith("//")) { // skip comments
                    currentIndex++;
                }
                while (((String) lines.get(currentIndex)).trim().length() == 0) {
                    currentIndex++;
                }
                ArrayList boardLines = new ArrayList();
                while (currentIndex < lines.size() && !((String) lines.get(currentIndex)).startsWith("---")) {
                    boardLines.add(((String) lines.get(currentIndex)).trim());
                    currentIndex++;
                }
                levels.add(parseBoard(name, boardLines));
                if (((String) lines.get(currentIndex)).startsWith("---")) {
                    currentIndex++;
                }
                
                // These skips are bounded so the outer loop can end cleanly when the file ends
                // right after a level.
                while (currentIndex < lines.size() && ((String) lines.get(currentIndex)).startsWith("//")) { // skip comments
                    currentIndex++;
                }
                while (currentIndex < lines.size() && ((String) lines.get(currentIndex)).trim().length() == 0) {
                    currentIndex++;
                }

            }
        } catch (Exception e) {
            // The logged position is the zero-based index into the split lines, not a file line
            // number.
            Gdx.app.error("", "Error parsing level file " + levelFileName + ", at line " + currentIndex + "\n" + e.getMessage());
        }

        // Runs even after a parse error, on whatever levels were loaded.
        validateLevels();
    }

    public final boolean reloadIfChanged() {
        // Uses the name from the last loadLevels call, so loadLevels must have run first.
        FileHandle levelFile = Gdx.files.internal(levelFileName);
        if (!levelFile.exists() || levelFile.lastModified() == lastModified) {
            return false;
        }

        levels.clear();
        loadLevels(levelFileName);
        return true;
    }

    final void saveLevels() {
        FileHandle levelFile = Gdx.files.local(levelFileName);
        // The internal file is copied to a local backup named with ".old" before the local file is
        // overwritten.
        Gdx.files.internal(levelFileName).copyTo(Gdx.files.local(levelFileName + ".old"));
        String result = "";
        for (int i = 0; i < levels.size(); i++) {
            // Each level is written as a numbered comment line, its name, its rows from
            // boardToString, a "---" line and a blank line; the first level gets "// 1".
            String levelNumberingLine = "// " + (i + 1) + "\n";
            String levelNameLine = levelNumberingLine + ((TileGrid) levels.get(i)).name + "\n";
            String levelContentLines = levelNameLine + boardToString((TileGrid) levels.get(i)) + "---\n\n";
            result += levelContentLines;
        }

        levelFile.writeString(result, false);
    }
}
