/*
 * Holds the current level index and the number of solved levels as a shared singleton.
 * findFirstUnsolved derives both from LevelLoader's list and CompletionTracker, so both must be
 * loaded first. incrementSolved keeps the count in step on first-time completions.
 */
package unnamed;

final class LevelProgress {
    static final LevelProgress INSTANCE = new LevelProgress();
    private int currentLevel;
    private int solvedCount;

    private LevelProgress() {
    }

    final int getCurrentLevel() {
        return this.currentLevel;
    }

    final void setCurrentLevel(int level) {
        this.currentLevel = level;
    }

    /**
     * Counts every completed level and picks the lowest uncompleted index. If all are completed
     * the last index is used, and with no levels at all that is -1.
     */
    final void findFirstUnsolved() {
        this.currentLevel = -1;
        this.solvedCount = 0;
        for (int i = 0; i < LevelLoader.instance.levels.size(); ++i) {
            TileGrid grid = (TileGrid) LevelLoader.instance.levels.get(i);
            if (!CompletionTracker.instance.isCompleted(grid.name)) {
                if (this.currentLevel != -1) continue;
                this.currentLevel = i;
                continue;
            }
            ++this.solvedCount;
        }
        if (this.currentLevel == -1) {
            this.currentLevel = LevelLoader.instance.levels.size() - 1;
        }
    }

    final void incrementSolved() {
        ++this.solvedCount;
    }

    final int getSolvedCount() {
        return this.solvedCount;
    }

    public final void reset() {
        this.currentLevel = 0;
        this.solvedCount = 0;
    }
}
