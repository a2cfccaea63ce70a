/*
 * Runs the main puzzle screen. The player builds a path of adjacent tiles on the board, and each
 * pushed tile gets changeState(true) on its actor. A release with every board tile state equal to
 * the target grid's wins the level. update polls debug keys, drains the slide, pending and fade
 * timers by 0.04 per call, and reads navigation and path input only once they have all run out;
 * draw renders the result. loadLevel must run before draw or update touch the grids. Level changes
 * go through pendingLevel and levelChangeTimer, so the new level loads only after the slide-out
 * tween has run.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.UUID;

final class GameScreen
        extends ScreenBase {
    /**
     * Set by every constructor call, so it refers to the most recently built GameScreen; the F5
     * restart in update relies on this.
     */
    static GameScreen instance;
    /**
     * True only around drawFrame calls made for screenshots; draw then leaves out the corner
     * decoration, level counter, solved icon and debug menu.
     */
    private boolean capturingScreenshot;
    /**
     * Length in seconds of the current slide or win tween, then counted down by 0.04 per update;
     * while positive, the other timers and all player input wait.
     */
    private float slideTimer;
    private float pendingTimer;
    private float fadeTimer;
    /**
     * Copied from slideTimer when a level change starts; when it reaches zero or below, update
     * loads pendingLevel and slides the new level in.
     */
    private float levelChangeTimer;
    /**
     * Level index to load once levelChangeTimer runs out; set back to -1 after loading.
     */
    private int pendingLevel;
    /**
     * True when the current level is recorded as completed or was just won; enables the solved
     * icon and stops hint playback.
     */
    private boolean levelSolved;
    /**
     * False for locked levels, which draw the locked icon and label instead of the grids and
     * ignore tile input.
     */
    private boolean boardVisible;
    /**
     * Set on the first tile press after each loadLevel, so PlayerStats.startBoard runs once per
     * load, including after a retry.
     */
    private boolean firstTouch;
    /**
     * Set by any tile press and cleared by loadLevel; while set, the solved icon is not drawn.
     */
    private boolean pointerActive;
    /**
     * Grows by 0.25 for each update in which isDownOn reports prevButton or nextButton, and drops
     * back to 0.5 otherwise. Slide durations are divided by max(holdSpeed, 1), so a longer hold
     * gives shorter slides.
     */
    private float holdSpeed;
    /**
     * Time left before the hint hand replays; while positive, draw shows handCursor on unsolved
     * levels.
     */
    private float tipTimer;
    /**
     * Set to 1.0 by each loadLevel and to 0.25 after a retry; when it first drops below zero, the
     * play time since the last submission is reported.
     */
    private float fadeInTimer;
    /**
     * Goal layout of the current level, the LevelLoader entry's own array. The first index is
     * horizontal, as loadLevel's width and columnX both use grid.length.
     */
    protected Tile[][] targetGrid;
    protected BoundsRect targetBounds;
    /**
     * Tiles the player edits, rebuilt by loadLevel with the same dimensions as targetGrid.
     */
    protected Tile[][] boardGrid;
    /**
     * Screen-space rectangle of the scaled board group, from loadLevel; columnX and rowY derive
     * cell centres from it.
     */
    protected BoundsRect gridBounds;
    Tile currentTile;
    /**
     * Flash actors made by playWinAnimation; draw renders them inside the board group, and update
     * removes each one once its tweens are no longer active.
     */
    final ArrayList effects = new ArrayList();
    private final KeyState restartInput = new KeyState(Input.Keys.F5);
    private final KeyState exportInput = new KeyState(Input.Keys.C);
    private final KeyState moveLevelBackInput = new KeyState(Input.Keys.O);
    private final KeyState moveLevelForwardInput = new KeyState(Input.Keys.P);
    private final KeyState skipBackInput = new KeyState(Input.Keys.LEFT);
    private final KeyState skipForwardInput = new KeyState(Input.Keys.RIGHT);
    private final KeyState saveInput = new KeyState(Input.Keys.F12);
    private final KeyState backInput = new KeyState(Input.Keys.BACK);
    private final KeyState deleteInput = new KeyState(Input.Keys.DEL);
    protected final ViewTransform targetGroup = new ViewTransform();
    protected final ViewTransform boardGroup = new ViewTransform();
    /**
     * Tiles of the current path in order. The last entry is currentTile, and pressing or dragging
     * back onto the second-to-last entry undoes one step.
     */
    private final ArrayList pathStack = new ArrayList();
    private final LayoutActor background;
    private LayoutActor previousMarker;
    private LayoutActor currentMarker;
    private CornerDecor cornerDecor;
    private LayoutActor solvedIcon;
    private LayoutActor lockedIcon;
    private LayoutActor prevButton;
    private LayoutActor nextButton;
    private final LayoutActor resetButton;
    private LayoutActor handCursor;
    private TextBlock levelCounter;
    private TextBlock lockedLabel;
    private final DebugMenu debugMenu;
    static GameAssets gameAssets;

    GameScreen() {
        super(new GameAssets());
        this.clearScreen = false;
        instance = this;
        // Static copy of this screen's assets, replaced by each new GameScreen.
        gameAssets = (GameAssets) this.assets;
        this.background = new LayoutActor(MenuAssets.instance.background, this.getViewportWidth(), this.getViewportHeight());
        this.background.setPosition(-this.offsetX, -this.offsetY);
        this.previousMarker = new LayoutActor(gameAssets.cursorIcon, 25.0f);
        this.currentMarker = new LayoutActor(gameAssets.cursorIcon, 45.0f);
        this.cornerDecor = new CornerDecor(this, MenuAssets.instance.cornerTile);
        this.solvedIcon = new LayoutActor(gameAssets.completedIcon, 135.0f);
        this.solvedIcon.alignTo(300.0f, 310.0f, 1, 1);
        this.lockedIcon = new LayoutActor(gameAssets.unknownIcon, 210.0f);
        this.lockedIcon.alignTo(300.0f, 310.0f, 1, 1);
        this.prevButton = new LayoutActor(gameAssets.navigateIcon, 84.0f);
        this.nextButton = new LayoutActor(gameAssets.navigateIcon, 84.0f);
        this.nextButton.flip(true, false);
        this.prevButton.alignTo(54.0f, 310.0f, 1, 1);
        this.nextButton.alignTo(546.0f, 310.0f, 1, 1);
        this.resetButton = new LayoutActor(gameAssets.retryIcon, 92.0f);
        // Placed from nextButton's centre x and 5 units off its y, so moving nextButton moves this
        // button too; loadLevel places levelCounter relative to resetButton in the same way.
        this.resetButton.alignTo(this.nextButton.getCenterX(), this.nextButton.getY() - 5.0f, 1, 2);
        this.handCursor = new LayoutActor(gameAssets.handIcon, 150.0f);
        this.levelCounter = new TextBlock(gameAssets.titleFont, "", 75.0f);
        this.lockedLabel = new TextBlock(gameAssets.titleFont, "Play previous\n levels to unlock\n this one", Color.WHITE, Float.MAX_VALUE, TextAlign.CENTER);
        this.lockedLabel.setPosition(300.0f, 662.0f, 1, 1);
        this.debugMenu = new DebugMenu(gameAssets.pixelTexture, gameAssets.titleFont);
        // update's debug switch matches these entries by index: 0 all-level screenshots, 1 single
        // screenshot, 2 win level, 3 win game. Adding or reordering entries must keep that switch
        // in step.
        this.debugMenu.addText("Take all levels screenshots");
        this.debugMenu.addText("Take screenshot");
        this.debugMenu.addText("Win level");
        this.debugMenu.addText("Win game");

        // Desktop and applet builds read the level file from the Android project's assets folder.
        LevelLoader.instance.loadLevels((Gdx.app.getType() == ApplicationType.Desktop || Gdx.app.getType() == ApplicationType.Applet ? new StringBuilder().append("../").append("thecoloredpath").append("-android/assets/").toString() : "") + "lvl/levels.txt");
        // findFirstUnsolved reads both the level list and the completion records, so it must
        // follow loadLevels and loadCompleted. No grid is built here; reloadLevel has to be called
        // before this screen draws.
        CompletionTracker.instance.loadCompleted();
        LevelProgress.INSTANCE.findFirstUnsolved();
    }

    /**
     * Drops every path entry after the last occurrence of target, reverting each with
     * changeState(false), and makes the last kept entry current. With path [A, B, C] and target B,
     * only C is removed and B becomes current. A one-entry path, or a target missing from it, is
     * cleared completely and currentTile becomes null. The bounce is applied to the old current
     * tile before the cut, so currentTile must be non-null on entry.
     */
    private void truncatePathTo(Tile target) {
        SoundEffects.playHalf(gameAssets.revertSound);
        Animations.bounce(this.currentTile.view.layout, instance.tweens, Quad.INOUT);
        int targetIndex = this.pathStack.lastIndexOf(target);
        int keep = this.pathStack.size() == 1 ? -1 : targetIndex;
        for (int i = this.pathStack.size() - 1; i > keep; --i) {
            ((Tile) this.pathStack.get(i)).view.changeState(false);
            this.pathStack.remove(i);
        }
        if (this.pathStack.size() > 0) {
            this.currentTile = (Tile) this.pathStack.get(this.pathStack.size() - 1);
        } else {
            this.currentTile = null;
        }
    }

    /**
     * Builds one tween sequence that moves handCursor through cells given as (column, row) pairs;
     * an odd trailing value is ignored. The first pair places the cursor 30 units off its cell
     * after a 1 s pause and brings it in. Later pairs take 0.5 s each with a 0.125 s pause, and a
     * closing step moves it 30 units back. tipTimer becomes the whole duration plus 1 s, so update
     * replays the hint only a second after it ends.
     */
    private void playHintAnimation(int ... coords) {
        Timeline timeline = Timeline.createSequence();
        for (int i = 0; i < coords.length / 2; ++i) {
            int col = coords[i * 2];
            int row = coords[i * 2 + 1];
            if (i == 0) {
                this.handCursor.setAlpha(0.0f);
                this.handCursor.setPosition(this.columnX(col), this.rowY(row) - 30.0f);
                timeline.pushPause(1.0f).beginSequence().push(Tween.to(this.handCursor, 8, 0.25f).target(1.0f)).push(Tween.to(this.handCursor, 2, 0.25f).target(this.rowY(row))).end().pushPause(0.25f);
                continue;
            }
            timeline.push(Tween.to(this.handCursor, 14, 0.5f).target(this.columnX(col), this.rowY(row))).pushPause(0.125f);
        }
        timeline.pushPause(0.25f).beginSequence().push(Tween.to(this.handCursor, 8, 0.25f).target(0.0f)).push(Tween.to(this.handCursor, 2, 0.25f).targetRelative(-30.0f)).end();
        this.tweens.add(timeline);
        this.tipTimer = timeline.getDuration() + 1.0f;
    }

    /**
     * Starts sliding toward the level step places ahead, clamped to the last index, and returns
     * whether the level changes. With 30 levels, current index 25 and step 10, the target is 29;
     * at index 29 nothing happens and false is returned.
     */
    private boolean skipForward(int step) {
        int target = Math.min(LevelLoader.instance.levels.size() - 1, LevelProgress.INSTANCE.getCurrentLevel() + step);
        boolean moved;
        if (target != LevelProgress.INSTANCE.getCurrentLevel()) {
            this.slideOffLeft();
            this.pendingLevel = target;
            // Must follow slideOffLeft, which is what sets slideTimer for this move, so the load
            // waits exactly as long as the slide-out.
            this.levelChangeTimer = this.slideTimer;
            moved = true;
        } else {
            moved = false;
        }
        return moved;
    }

    private static boolean canConnect(Tile a, Tile b) {
        // Path links are allowed only between tiles that isAdjacentTo reports as adjacent.
        return a.isAdjacentTo(b);
    }

    /**
     * Appends tile to the path and makes it current. Callers check canIncrease and adjacency
     * before calling.
     */
    private void pushTile(Tile tile) {
        tile.view.changeState(true);
        this.pathStack.add(tile);
        this.currentTile = tile;
        SoundEffects.playFull(gameAssets.putSound);
        Animations.bounce(this.currentTile.view.layout, instance.tweens, Quad.INOUT);
    }

    /**
     * Mirror of skipForward, clamped at index 0 and using slideOffRight, so going back makes the
     * old level leave toward the right.
     */
    private boolean skipBackward(int step) {
        boolean moved = false;
        int target = Math.max(0, LevelProgress.INSTANCE.getCurrentLevel() - step);
        if (target != LevelProgress.INSTANCE.getCurrentLevel()) {
            this.slideOffRight();
            this.pendingLevel = target;
            this.levelChangeTimer = this.slideTimer;
            moved = true;
        }
        return moved;
    }

    /**
     * Centre x of a board column in screen space, less 20. With gridBounds.width 560 and 4 columns
     * a cell is 140, so column 1 gives x + 140 + 70 - 20 = x + 190. Needs gridBounds and boardGrid
     * from loadLevel.
     */
    private float columnX(int column) {
        float cell = this.gridBounds.width / this.boardGrid.length;
        return cell * column + (this.gridBounds.x + cell / 2.0f) - 20.0f;
    }

    /**
     * Same as columnX for rows, dividing the height by the second grid dimension; row 0 is the one
     * nearest gridBounds.y.
     */
    private float rowY(int row) {
        float cell = this.gridBounds.height / this.boardGrid[0].length;
        return cell * row + (this.gridBounds.y + cell / 2.0f) - 20.0f;
    }

    /**
     * Looks for an uncompleted level from the current index to the end and slides forward to it.
     * If every level from the current index on is completed, the scan runs down from the last
     * level, can only stop below the current index, and slides back. When every level is completed
     * nothing is scheduled; update calls this only while the solved count is below the level
     * count.
     */
    private void jumpToFirstUnsolved() {
        for (int i = LevelProgress.INSTANCE.getCurrentLevel(); i < LevelLoader.instance.levels.size(); ++i) {
            String levelId = ((TileGrid) LevelLoader.instance.levels.get(i)).name;
            if (CompletionTracker.instance.isCompleted(levelId)) continue;
            this.slideOffLeft();
            this.pendingLevel = i;
            this.levelChangeTimer = this.slideTimer;
            return;
        }
        for (int i = LevelLoader.instance.levels.size() - 1; i >= 0; --i) {
            String levelId = ((TileGrid) LevelLoader.instance.levels.get(i)).name;
            if (CompletionTracker.instance.isCompleted(levelId)) continue;
            this.slideOffRight();
            this.pendingLevel = i;
            this.levelChangeTimer = this.slideTimer;
            return;
        }
    }

    /**
     * Tweens the solved icon, locked icon and target group out to x = 600, the right edge of the
     * width all centring here uses, over slideTimer seconds. slideTimer is 0.125 / max(holdSpeed,
     * 1): 0.125 s at the resting holdSpeed of 0.5, and 0.0625 s once holdSpeed reaches 2.
     */
    private void slideOffRight() {
        this.slideTimer = 0.125f / Math.max(this.holdSpeed, 1.0f);
        this.tweens.remove(this.solvedIcon);
        this.tweens.add(Tween.to(this.solvedIcon, 1, this.slideTimer).target(600.0f).ease(Quad.INOUT));
        this.tweens.remove(this.lockedIcon);
        this.tweens.add(Tween.to(this.lockedIcon, 1, this.slideTimer).target(600.0f).ease(Quad.INOUT));
        this.tweens.remove(this.targetGroup);
        this.tweens.add(Tween.to(this.targetGroup, 0, this.slideTimer).target(600.0f).ease(Quad.INOUT));
    }

    /**
     * Same as slideOffRight, but each object ends at minus its own width, just past the left edge.
     * Removing each object's tweens before adding leaves only the new slide queued for it when
     * slides follow each other quickly.
     */
    private void slideOffLeft() {
        this.slideTimer = 0.125f / Math.max(this.holdSpeed, 1.0f);
        this.tweens.remove(this.solvedIcon);
        this.tweens.add(Tween.to(this.solvedIcon, 1, this.slideTimer).target(-this.solvedIcon.getWidth()).ease(Quad.INOUT));
        this.tweens.remove(this.lockedIcon);
        this.tweens.add(Tween.to(this.lockedIcon, 1, this.slideTimer).target(-this.lockedIcon.getWidth()).ease(Quad.INOUT));
        this.tweens.remove(this.targetGroup);
        this.tweens.add(Tween.to(this.targetGroup, 0, this.slideTimer).target(-this.targetBounds.width).ease(Quad.INOUT));
    }

    /**
     * Rebuilds both grids for the current level, clears the path and per-level flags, and restarts
     * the intro animation. Code reading boardGrid, gridBounds or targetBounds needs this to have
     * run.
     */
    private void loadLevel() {
        this.currentTile = null;
        this.pathStack.clear();
        // The level's own array is used, not a copy.
        this.targetGrid = ((TileGrid) LevelLoader.instance.levels.get(LevelProgress.INSTANCE.getCurrentLevel())).grid;
        Tile[][] targets = this.targetGrid;
        for (int r = 0; r < targets.length; ++r) {
            for (int c = 0; c < targets[0].length; ++c) {
                Tile tile = targets[r][c];
                if (tile.isEmpty()) continue;
                // The actor is not stored here; draw and the input code reach tile actors only
                // through Tile.view.
                new TileActor(tile);
            }
        }
        float targetWidth = this.targetGrid.length * 140.0f;
        float targetHeight = this.targetGrid[0].length * 140.0f;
        // Fits the target grid into a 200-unit box at 140 units per cell. A 3 by 2 grid is 420 by
        // 280, so the scale is 200 / 420 and the drawn size about 200 by 133. It is placed at x
        // 200 and y 300 - 66.7 = 233.3, centred on (300, 300).
        float targetScale = targetWidth >= targetHeight ? 200.0f / targetWidth : 200.0f / targetHeight;
        float scaledWidth = targetWidth * targetScale;
        float scaledHeight = targetHeight * targetScale;
        this.targetGroup.setScale(targetScale);
        this.targetGroup.setTranslation((600.0f - scaledWidth) / 2.0f, 300.0f - scaledHeight / 2.0f);
        // Records the group's resting place; the slide-in tweens in update bring targetGroup back
        // to targetBounds.x.
        this.targetBounds = new BoundsRect(this.targetGroup.translateX, this.targetGroup.translateY, scaledWidth, scaledHeight);
        int[] dims = new int[]{this.targetGrid.length, this.targetGrid[0].length};
        this.boardGrid = (Tile[][]) Array.newInstance(Tile.class, dims);
        for (int r = 0; r < this.boardGrid.length; ++r) {
            for (int c = 0; c < this.boardGrid[0].length; ++c) {
                Tile tile = new Tile(this.boardGrid, r, c);
                this.boardGrid[r][c] = tile;
                // Board cells under a non-empty target cell start at state 0, while the others
                // keep the state new Tile gives them. Only tiles that then report non-empty get an
                // actor, and so can be touched.
                if (!this.targetGrid[r][c].isEmpty()) {
                    tile.state = 0;
                }
                if (tile.isEmpty()) continue;
                new TileActor(tile);
            }
        }
        float boardWidthRaw = this.boardGrid.length * 140.0f;
        float boardHeightRaw = this.boardGrid[0].length * 140.0f;
        // Wide boards fit 560 units across, tall ones 660 units high. A 4 by 5 board is 560 by
        // 700, so height decides: scale 660 / 700 gives 528 by 660, placed at x 36 with its middle
        // at y 714.
        float boardScale = boardWidthRaw >= boardHeightRaw ? 560.0f / boardWidthRaw : 660.0f / boardHeightRaw;
        float boardWidth = boardWidthRaw * boardScale;
        float boardHeight = boardHeightRaw * boardScale;
        this.boardGroup.setScale(boardScale);
        this.boardGroup.setTranslation((600.0f - boardWidth) / 2.0f, 714.0f - boardHeight / 2.0f);
        this.gridBounds = new BoundsRect(this.boardGroup.translateX, this.boardGroup.translateY, boardWidth, boardHeight);
        String levelId = ((TileGrid) LevelLoader.instance.levels.get(LevelProgress.INSTANCE.getCurrentLevel())).name;
        this.levelSolved = CompletionTracker.instance.isCompleted(levelId);
        // A level is open when its index is below the completed count plus 5, and on desktop every
        // level is open. With 3 completed levels, indices 0 to 7 are open.
        this.boardVisible = Gdx.app.getType() == ApplicationType.Desktop || LevelProgress.INSTANCE.getCurrentLevel() < CompletionTracker.instance.count() + 5;
        this.firstTouch = false;
        this.pointerActive = false;
        // Index 4 of 30 levels shows as "5 / 30". The + 1 is added numerically because it is
        // evaluated before any string joins the expression.
        this.levelCounter.setText(LevelProgress.INSTANCE.getCurrentLevel() + 1 + " / " + LevelLoader.instance.levels.size());
        this.levelCounter.setPosition(300.0f, this.resetButton.getY() + 5.0f, 1, 2);
        this.tipTimer = 0.0f;
        // Cancels a hint still running from the previous level; tipTimer at 0 lets update start
        // this level's hint as soon as the timers are clear.
        this.tweens.remove(this.handCursor);
        this.showTileAnimations();
        this.fadeInTimer = 1.0f;
    }

    /**
     * Compares states cell by cell, empty cells included, and stops at the first difference; the
     * path itself is not consulted.
     */
    private boolean boardMatchesTarget() {
        for (int r = 0; r < this.boardGrid.length; ++r) {
            for (int c = 0; c < this.boardGrid[0].length; ++c) {
                if (this.boardGrid[r][c].state != this.targetGrid[r][c].state) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void showWinScreen() {
        if (WinScreen.instance == null) {
            new WinScreen();
        }
        ColoredPathGame.current.switchScreen(WinScreen.instance);
    }

    /**
     * Recreates the screenshot folder empty, then loads each level in turn. For each it draws one
     * frame with capturingScreenshot set, so the overlays stay out, and saves the middle region of
     * the window. The region starts at 25 % of the width and 15 % of the height and is half the
     * width by 30 % of the height. On a 1000 by 800 window that is 500 by 240 at (250, 120). The
     * previously open level is loaded again at the end, which clears any path the player had.
     */
    private void exportScreenshots() {
        FileHandle folder = Gdx.files.external("thecoloredpath/level-screenshots");
        folder.deleteDirectory();
        folder.mkdirs();
        int savedLevel = LevelProgress.INSTANCE.getCurrentLevel();
        for (int i = 0; i < LevelLoader.instance.levels.size(); ++i) {
            LevelProgress.INSTANCE.setCurrentLevel(i);
            this.loadLevel();
            this.capturingScreenshot = true;
            this.drawFrame(0.0f);
            this.capturingScreenshot = false;
            ScreenshotSaver.saveScreenRegion(
                    Gdx.files.external("thecoloredpath/level-screenshots/level-" + (i + 1) + " - " + ((TileGrid) LevelLoader.instance.levels.get(i)).name + ".png"),
                    (int) (Gdx.graphics.getWidth() * 0.25f),
                    (int) (Gdx.graphics.getHeight() * 0.15f),
                    Gdx.graphics.getWidth() / 2,
                    (int) (Gdx.graphics.getHeight() * 0.3f)
            );
        }
        LevelProgress.INSTANCE.setCurrentLevel(savedLevel);
        this.loadLevel();
    }

    /**
     * Records the win, clears the path so no markers are drawn, and queues the solved icon and
     * tile tweens. Only a first-time completion raises the solved count, and reaching 20 solved
     * shows the prompt unless it was already shown. update drains slideTimer (0.25) first, then
     * fadeTimer, and then moves on.
     */
    private void playWinAnimation() {
        PlayerStats.instance.markBoardSolved();
        this.pathStack.clear();
        if (CompletionTracker.instance.markCompleted(((TileGrid) LevelLoader.instance.levels.get(LevelProgress.INSTANCE.getCurrentLevel())).name) == CompletionState.FirstTimeCompleted) {
            LevelProgress.INSTANCE.incrementSolved();
            if (LevelProgress.INSTANCE.getSolvedCount() >= 20 && !ColoredPathGame.current.isPromptShown()) {
                ColoredPathGame.current.showPrompt();
            }
        }
        SoundEffects.playFull(gameAssets.succeededSound);
        this.slideTimer = 0.25f;
        // Just above zero, so the end-of-win step in update still runs when no tile has a positive
        // state.
        this.fadeTimer = 0.01f;
        this.levelSolved = true;
        this.tweens.remove(this.solvedIcon);
        this.solvedIcon.setScale(3.0f);
        this.solvedIcon.setAlpha(0.0f);
        this.tweens.add(Tween.to(this.solvedIcon, 9, this.slideTimer).target(1.0f).ease(Quad.INOUT));
        this.tweens.add(Tween.to(this.solvedIcon, 8, this.slideTimer).target(1.0f).ease(Quad.INOUT));
        for (int r = 0; r < this.boardGrid.length; ++r) {
            for (int c = 0; c < this.boardGrid[0].length; ++c) {
                Tile tile = this.boardGrid[r][c];
                if (tile.view == null) continue;
                this.tweens.add(Tween.to(tile.view.layout, 9, 0.25f).target(1.5f).ease(Quad.INOUT));
                this.tweens.add(Tween.to(tile.view.layout, 8, 0.5f).target(0.0f).ease(Quad.INOUT));
                // Every tile with an actor gets two tweens, but only tiles with state above 0 also
                // get a flash. fadeTimer becomes the latest flash end, 0.375 s plus 0.05 s per
                // step of r + c; a tile at (3, 2) ends at 0.625 s.
                if (tile.state <= 0) continue;
                LayoutActor effect = new LayoutActor(gameAssets.grayTile, 128.0f);
                effect.setAlpha(0.5f);
                this.effects.add(effect);
                effect.alignTo(tile.view.geometry.getCenterX(), tile.view.geometry.getCenterY(), 1, 1);
                float delay = 0.05f * (r + c);
                this.fadeTimer = Math.max(this.fadeTimer, 0.125f + delay + 0.25f);
                Timeline.createSequence().push(Tween.to(effect, 8, 0.125f).target(1.0f).ease(Quad.INOUT).delay(delay)).push(Tween.to(effect, 9, 0.25f).target(0.0f).ease(Quad.INOUT).delay(delay)).addTo(this.tweens);
            }
        }
    }

    /**
     * Sets every board tile actor's layout scale to 0, then tweens it to 1.0 after a delay of 0.05
     * s per step of r + c. The board therefore appears from the (0, 0) corner outward: a tile at
     * (2, 3) starts after 0.25 s.
     */
    private void showTileAnimations() {
        for (int r = 0; r < this.boardGrid.length; ++r) {
            for (int c = 0; c < this.boardGrid[0].length; ++c) {
                Tile tile = this.boardGrid[r][c];
                if (tile.view == null) continue;
                tile.view.layout.setScale(0.0f);
                this.tweens.add(Tween.to(tile.view.layout, 9, 0.25f).target(1.0f).ease(Quad.INOUT).delay((r + c) * 0.05f));
            }
        }
    }

    /**
     * Returns the first tile, scanning by first index then second, whose actor geometry the
     * pointer is over, or null; tiles without an actor are never hit. update calls this while the
     * board group's touch transform is applied.
     */
    private Tile findTileUnderPointer() {
        for (int r = 0; r < this.boardGrid.length; ++r) {
            for (int c = 0; c < this.boardGrid[0].length; ++c) {
                TileActor view = this.boardGrid[r][c].view;
                if (view == null || !TouchInput.pointer.isOver(view.geometry)) continue;
                return this.boardGrid[r][c];
            }
        }
        return null;
    }

    @Override
    final void draw() {
        // Blending is off for the full-screen background and back on for everything drawn over it.
        this.batch.disableBlending();
        this.background.draw(this.batch);
        this.batch.enableBlending();
        if (!this.capturingScreenshot) {
            this.cornerDecor.draw(this.batch);
            this.levelCounter.draw(this.batch);
        }
        if (this.boardVisible) {
            // Target tiles are drawn with the target group's transform, and the batch is restored
            // before the solved icon, which uses layout coordinates.
            this.targetGroup.apply(this.batch);
            for (int r = 0; r < this.targetGrid.length; ++r) {
                for (int c = 0; c < this.targetGrid[0].length; ++c) {
                    if (this.targetGrid[r][c].view == null) continue;
                    this.targetGrid[r][c].view.draw(this.batch);
                }
            }
            this.targetGroup.restore(this.batch);
            // The solved icon is hidden during screenshots and once a tile of this level has been
            // pressed.
            if (!this.capturingScreenshot && this.levelSolved && !this.pointerActive) {
                this.solvedIcon.draw(this.batch);
            }
            this.boardGroup.apply(this.batch);
            for (int r = 0; r < this.boardGrid.length; ++r) {
                for (int c = 0; c < this.boardGrid[0].length; ++c) {
                    if (this.boardGrid[r][c].view == null) continue;
                    this.boardGrid[r][c].view.draw(this.batch);
                }
            }
            // Path markers are skipped while fadeTimer is positive, which happens only during the
            // win sequence.
            if (this.fadeTimer <= 0.0f) {
                if (this.pathStack.size() > 0) {
                    TileActor view = ((Tile) this.pathStack.get(this.pathStack.size() - 1)).view;
                    this.currentMarker.alignTo(view.geometry.getCenterX(), view.geometry.getCenterY(), 1, 1);
                    this.currentMarker.draw(this.batch);
                }
                // previousMarker marks the second-to-last path tile, the one that undoes the last
                // step when pressed or dragged onto.
                if (this.pathStack.size() > 1) {
                    TileActor view = ((Tile) this.pathStack.get(this.pathStack.size() - 2)).view;
                    this.previousMarker.alignTo(view.geometry.getCenterX(), view.geometry.getCenterY(), 1, 1);
                    this.previousMarker.draw(this.batch);
                }
            }
            for (LayoutActor effect : (ArrayList<LayoutActor>) this.effects) {
                effect.draw(this.batch);
            }
            this.boardGroup.restore(this.batch);
        } else {
            // Locked levels show lockedIcon and the locked text instead of both grids.
            this.lockedIcon.draw(this.batch);
            this.lockedLabel.draw(this.batch);
        }
        // The hint hand is only drawn while a hint is timed and the level is unsolved.
        if (this.tipTimer > 0.0f && !this.levelSolved) {
            this.handCursor.draw(this.batch);
        }
        this.prevButton.draw(this.batch);
        this.nextButton.draw(this.batch);
        this.resetButton.draw(this.batch);
        if (!this.capturingScreenshot && Gdx.app.getType() == ApplicationType.Desktop) {
            this.debugMenu.draw(this.batch);
        }
    }

    @Override
    final void update() {
        boolean wasForward;
        int i;
        // From 1.0 this lasts about 25 updates at 0.04 each. The report fires on the update where
        // the timer first drops below zero; later updates skip this block.
        if (this.fadeInTimer > 0.0f) {
            this.fadeInTimer -= 0.04f;
            if (this.fadeInTimer < 0.0f) {
                ColoredPathGame.current.reportPlayTime((int) PlayerStats.instance.playTimeSinceSubmit);
            }
        }
        // F5 replaces this screen. The new GameScreen's constructor reassigns instance, so
        // switchScreen receives the fresh screen, and the return stops this one from processing
        // further.
        if (this.restartInput.poll().isJustReleased()) {
            new GameScreen().reloadLevel();
            ColoredPathGame.current.switchScreen(instance);
            return;
        }
        if (this.exportInput.poll().isJustReleased()) {
            // Serialises the current board; the text is not used further.
            TileGrid grid = new TileGrid();
            grid.grid = this.boardGrid;
            grid.name = UUID.randomUUID().toString();
            String serialized = grid.name + "\n" + LevelLoader.boardToString(grid) + "---\n";
        }
        if (this.skipBackInput.poll().isJustReleased()) {
            // With CONTROL_LEFT or CONTROL_RIGHT held, the jump is 10 levels instead of 1.
            this.skipBackward(!Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) && !Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT) ? 1 : 10);
        }
        if (this.skipForwardInput.poll().isJustReleased()) {
            this.skipForward(!Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) && !Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT) ? 1 : 10);
        }
        if (this.saveInput.poll().isJustReleased()) {
            LevelLoader.instance.saveLevels();
        }
        this.debugMenu.layoutTexts();
        if (this.debugMenu.hasSelection()) {
            switch (this.debugMenu.getSelectedIndex()) {
                case 0: {
                    this.exportScreenshots();
                    break;
                }
                case 1: {
                    this.capturingScreenshot = true;
                    this.drawFrame(0.0f);
                    this.capturingScreenshot = false;
                    // The file number is the count of entries already in the folder, so successive
                    // screenshots get increasing numbers while nothing else is stored there.
                    String path = "thecoloredpath/manual-screenshot/screenshot - " + Gdx.files.external("thecoloredpath/manual-screenshot").list().length + ".png";
                    ScreenshotSaver.saveScreenRegion(
                            Gdx.files.external(path),
                            0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()
                    );
                    break;
                }
                case 2: {
                    this.playWinAnimation();
                    break;
                }
                case 3: {
                    GameScreen.showWinScreen();
                    break;
                }
            }
        }
        // Debug keys swap the current level with its neighbour in the level list.
        if (this.moveLevelBackInput.poll().isJustReleased() && LevelProgress.INSTANCE.getCurrentLevel() > 0) {
            TileGrid previous = (TileGrid) LevelLoader.instance.levels.get(LevelProgress.INSTANCE.getCurrentLevel() - 1);
            TileGrid current = (TileGrid) LevelLoader.instance.levels.get(LevelProgress.INSTANCE.getCurrentLevel());
            LevelLoader.instance.levels.set(LevelProgress.INSTANCE.getCurrentLevel() - 1, current);
            LevelLoader.instance.levels.set(LevelProgress.INSTANCE.getCurrentLevel(), previous);
            // After the swap, the view follows the level that moved, so the same level stays on
            // screen at its new index.
            this.skipBackward(1);
        } else if (this.moveLevelForwardInput.poll().isJustReleased() && LevelProgress.INSTANCE.getCurrentLevel() < LevelLoader.instance.levels.size() - 1) {
            TileGrid next = (TileGrid) LevelLoader.instance.levels.get(LevelProgress.INSTANCE.getCurrentLevel() + 1);
            TileGrid current = (TileGrid) LevelLoader.instance.levels.get(LevelProgress.INSTANCE.getCurrentLevel());
            LevelLoader.instance.levels.set(LevelProgress.INSTANCE.getCurrentLevel() + 1, current);
            LevelLoader.instance.levels.set(LevelProgress.INSTANCE.getCurrentLevel(), next);
            this.skipForward(1);
        } else if (this.backInput.poll().isJustReleased() || this.deleteInput.poll().isJustReleased()) {
            SoundEffects.playFull(gameAssets.clickSound);
            if (MainScene.instance == null) {
                new MainScene();
            }
            ColoredPathGame.current.switchScreen(MainScene.instance);
        } else {
            int step;
            // On desktop a changed level file reloads the current level at once, discarding the
            // player's path.
            if (Gdx.app.getType() == ApplicationType.Desktop && LevelLoader.instance.reloadIfChanged()) {
                this.loadLevel();
            }
            // levelChangeTimer drains before slideTimer in the same update, so with a 0.125 s
            // slide the swap happens on the fourth update: 0.085, 0.045, 0.005, then -0.035.
            if (this.levelChangeTimer > 0.0f) {
                this.levelChangeTimer -= 0.04f;
                if (this.levelChangeTimer <= 0.0f) {
                    // The direction is taken before currentLevel changes. Going forward, the new
                    // content enters from x = 600; going back, it enters from minus its width. In
                    // both cases it tweens to the targetBounds position over 0.25 / max(holdSpeed,
                    // 1) seconds.
                    wasForward = this.pendingLevel > LevelProgress.INSTANCE.getCurrentLevel();
                    PlayerStats.instance.resetRetry();
                    LevelProgress.INSTANCE.setCurrentLevel(this.pendingLevel);
                    this.loadLevel();
                    this.pendingLevel = -1;
                    if (wasForward) {
                        this.slideTimer = 0.25f / Math.max(this.holdSpeed, 1.0f);
                        this.solvedIcon.setPosition(600.0f, this.solvedIcon.getY());
                        this.tweens.remove(this.solvedIcon);
                        this.tweens.add(Tween.to(this.solvedIcon, 3, this.slideTimer).target(this.targetBounds.getCenterX()).ease(Quad.INOUT));
                        this.lockedIcon.setPosition(600.0f, this.lockedIcon.getY());
                        this.tweens.remove(this.lockedIcon);
                        this.tweens.add(Tween.to(this.lockedIcon, 3, this.slideTimer).target(this.targetBounds.getCenterX()).ease(Quad.INOUT));
                        this.targetGroup.setTranslation(600.0f, this.targetGroup.getTranslateY());
                        this.tweens.remove(this.targetGroup);
                        this.tweens.add(Tween.to(this.targetGroup, 0, this.slideTimer).target(this.targetBounds.x).ease(Quad.INOUT));
                    } else {
                        this.slideTimer = 0.25f / Math.max(this.holdSpeed, 1.0f);
                        this.solvedIcon.setPosition(-this.solvedIcon.getWidth(), this.solvedIcon.getY());
                        this.tweens.remove(this.solvedIcon);
                        this.tweens.add(Tween.to(this.solvedIcon, 3, this.slideTimer).target(this.targetBounds.getCenterX()).ease(Quad.INOUT));
                        this.lockedIcon.setPosition(-this.lockedIcon.getWidth(), this.lockedIcon.getY());
                        this.tweens.remove(this.lockedIcon);
                        this.tweens.add(Tween.to(this.lockedIcon, 3, this.slideTimer).target(this.targetBounds.getCenterX()).ease(Quad.INOUT));
                        this.targetGroup.setTranslation(-this.targetBounds.width, this.targetGroup.getTranslateY());
                        this.tweens.remove(this.targetGroup);
                        this.tweens.add(Tween.to(this.targetGroup, 0, this.slideTimer).target(this.targetBounds.x).ease(Quad.INOUT));
                    }
                }
            }
            // Only one of these three timers drains per update, in this order. Player input is
            // read only after all three are at or below zero, so presses during slides and the win
            // sequence are ignored.
            if (this.slideTimer > 0.0f) {
                this.slideTimer -= 0.04f;
            } else if (this.pendingTimer > 0.0f) {
                this.pendingTimer -= 0.04f;
            } else if (this.fadeTimer > 0.0f) {
                this.fadeTimer -= 0.04f;
                if (this.fadeTimer <= 0.0f) {
                    // After the win sequence, play moves to the next unsolved level while
                    // solvedCount is below the number of levels; otherwise end-of-game stats are
                    // submitted and the win screen is shown.
                    if (LevelProgress.INSTANCE.getSolvedCount() < LevelLoader.instance.levels.size()) {
                        this.jumpToFirstUnsolved();
                    } else {
                        PlayerStats.instance.submitEndOfGame();
                        GameScreen.showWinScreen();
                    }
                }
            } else {
                // Scripted hints exist only for level indices 0, 1, 2, 5 and 6, shown as levels 1,
                // 2, 3, 6 and 7. Each argument pair is a (column, row) cell, and a hint repeats
                // each time tipTimer drains.
                if (this.boardVisible && !this.levelSolved && !this.levelSolved) {
                    if (this.tipTimer > 0.0f) {
                        this.tipTimer -= 0.04f;
                    } else {
                        switch (LevelProgress.INSTANCE.getCurrentLevel()) {
                            case 0: {
                                this.playHintAnimation(0, 0);
                                break;
                            }
                            case 1: {
                                this.playHintAnimation(0, 0, 1, 0);
                                break;
                            }
                            case 2: {
                                this.playHintAnimation(0, 0, 1, 0, 1, 1, 0, 1);
                                break;
                            }
                            case 5: {
                                this.playHintAnimation(0, 0, 1, 0, 1, 1, 0, 1, 0, 0);
                                break;
                            }
                            case 6: {
                                this.playHintAnimation(0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1);
                            }
                        }
                    }
                }
                PlayerStats.instance.tick();
                ButtonScaler.shrinkSlightlyOnPress(this.resetButton);
                ButtonScaler.shrinkSlightlyOnPress(this.prevButton);
                ButtonScaler.shrinkSlightlyOnPress(this.nextButton);
                // The return keeps a press on a navigation button from also being read as tile
                // input. The click sound plays only when a skip actually started.
                if (TouchInput.pointer.isDownOn(this.prevButton)) {
                    this.holdSpeed += 0.25f;
                    step = Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) || Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT) ? 10 : 1;
                    if (this.skipBackward(step)) {
                        SoundEffects.playFull(gameAssets.clickSound);
                    }
                    return;
                }
                if (TouchInput.pointer.isDownOn(this.nextButton)) {
                    this.holdSpeed += 0.25f;
                    step = Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) || Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT) ? 10 : 1;
                    if (this.skipForward(step)) {
                        SoundEffects.playFull(gameAssets.clickSound);
                    }
                    return;
                }
                // The resting value 0.5 still gives the base slide time, because durations divide
                // by max(holdSpeed, 1).
                this.holdSpeed = 0.5f;
                // The board touch transform covers only the tile lookup and path input; it is
                // restored before the screen-space gridBounds and reset-button checks below.
                this.boardGroup.applyToTouch();
                Tile hovered = this.findTileUnderPointer();
                if (this.boardVisible) {
                    // A tile press starts timing on the first touch of this load and hides the
                    // solved icon. A press on a tile that is neither current nor adjacent to it
                    // plays the revert sound. In order, a press on the second-to-last path tile
                    // undoes one step, and a tile that can increase is pushed when it is adjacent
                    // to the current tile or no path exists yet.
                    if (TouchInput.pointer.pressedThisFrame) {
                        if (hovered != null && hovered.view != null) {
                            if (!this.firstTouch) {
                                this.firstTouch = true;
                                PlayerStats.instance.startBoard();
                            }
                            this.pointerActive = true;
                            if (this.currentTile != null && hovered != this.currentTile && !hovered.isAdjacentTo(this.currentTile)) {
                                SoundEffects.playFull(gameAssets.revertSound);
                            }
                            if (this.pathStack.size() >= 2 && hovered == this.pathStack.get(this.pathStack.size() - 2)) {
                                this.truncatePathTo(hovered);
                            }
                            if (hovered.view.canIncrease() && (this.currentTile != null ? GameScreen.canConnect(hovered, this.currentTile) : true)) {
                                this.pushTile(hovered);
                            }
                        }
                    } else if (TouchInput.pointer.dragged && hovered != null && hovered.view != null && this.currentTile != null && hovered != this.currentTile) {
                        if (this.pathStack.size() >= 2 && hovered == this.pathStack.get(this.pathStack.size() - 2)) {
                            this.truncatePathTo(hovered);
                        } else if (hovered.view.canIncrease() && GameScreen.canConnect(hovered, this.currentTile)) {
                            this.pushTile(hovered);
                        }
                    }
                }
                ViewTransform.restoreTouch();
                // On a locked level, a press inside the board area plays the revert sound.
                if (!this.boardVisible && TouchInput.pointer.pressedThisFrame && TouchInput.pointer.isOver(this.gridBounds)) {
                    SoundEffects.playFull(gameAssets.revertSound);
                }
                // The win check runs only on release. A release on the reset button counts a retry
                // and reloads the level with a shorter 0.25 fade-in instead.
                if (TouchInput.pointer.releasedThisFrame) {
                    if (TouchInput.pointer.isReleasedOn(this.resetButton, 0.0f, 0.0f)) {
                        PlayerStats.instance.incrementRetry();
                        SoundEffects.playFull(gameAssets.retrySound);
                        this.loadLevel();
                        this.fadeInTimer = 0.25f;
                    } else if (this.boardMatchesTarget()) {
                        this.playWinAnimation();
                    }
                }
            }
            // Removes effects whose tweens have finished; stepping i back after a removal keeps
            // the next element from being skipped.
            i = 0;
            while (i < this.effects.size()) {
                if (!this.tweens.isActive(this.effects.get(i))) {
                    this.effects.remove(i);
                    --i;
                }
                ++i;
            }
        }
    }

    /**
     * Public entry to loadLevel; must be called once after construction, before the first draw.
     */
    public final void reloadLevel() {
        this.loadLevel();
    }
}
