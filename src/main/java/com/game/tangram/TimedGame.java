/*
 * Runs the timed mode. A run starts with 180000 ms on the clock, zero points and a level picked
 * from a random column and row. Each solved puzzle adds 100 points and 30000 ms, then loads
 * another random level. accumulateTime applies item states set by MainActivity and counts the
 * clock down by frame time while the menu is closed and input is unlocked. At zero it either opens
 * the menu and messages the activity, or ends the run with a name-entry or score-submit panel.
 */
package com.game.tangram;

import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.FrameAnimationDrawable;
import com.cyrevo.module.sprite.ClippedSprite;
import com.cyrevo.module.layout.RelativeLayout;
import com.cyrevo.codec.ByteUtils;

public final class TimedGame extends TangramScreen {

    /**
     * Points of the current run. startNewRun resets them, and showResultDialog raises them by
     * pointsPerPuzzle.
     */
    int points;

    private final byte pointsPerPuzzle = 100;

    /**
     * In ms, like elapsedTime: 30000 adds 30 seconds per solve, and 180000 is three minutes.
     */
    private final int bonusTime = 30000;
    private final int initialTime = 180000;

    public TimedGame() {
        this.startNewRun();
    }

    private void startNewRun() {
        LevelConfig conf = new LevelConfig();
        conf.column = ByteUtils.randomUpTo(10);
        conf.row = ByteUtils.randomUpTo(20);
        conf.startValue = TangramScreen2.toLevelId(conf.column, conf.row);
        this.levelRequest = conf;
        this.points = 0;
        this.elapsedTime = initialTime;
        // Clearing itemState here means a restart also drops any item state left from the previous
        // run.
        MainActivity.itemState = 0;
    }

    // Loading a level keeps the running countdown
    @Override
    final void resetLevel(int level, Level base) {
        // Whatever super.resetLevel does to elapsedTime is undone, because the value is saved
        // first and written back afterwards.
        long elapsed = this.elapsedTime;
        super.resetLevel(level, base);
        this.elapsedTime = elapsed;
    }

    @Override
    final void setupLayers() {
        this.uiLayer = new FrameAnimationDrawable(new ClippedSprite(3));
        this.uiLayer.setLayout(new RelativeLayout());

        this.overlay.addChildWithTag("North", this.uiLayer);

        ScoreLabel score = new ScoreLabel(this);
        // Unlike the timer, the score is centred only vertically; its x is labelPos.x as given.
        score.setPosition(this.renderSettings.labelPos.x, this.renderSettings.labelPos.y - score.getHeight() / 2);
        this.uiLayer.addChild(score);

        TimerLabel timer = new TimerLabel(this);
        this.uiLayer.addChild(timer);
        timer.setPosition(this.renderSettings.timerPos.x - timer.getWidth() / 2,
                this.renderSettings.timerPos.y - timer.getHeight() / 2);

    }

    @Override
    final void restartLevel() {
        // A restart then begins a fresh run, which resets the points to 0 and the clock to 180000.
        super.restartLevel();
        this.startNewRun();
    }

    @Override
    final void nextLevel() {
        // The current level is not consulted, so the same level can come up again.
        int column = ByteUtils.randomUpTo(10);
        int row = ByteUtils.randomUpTo(20);
        int levelId = TangramScreen2.toLevelId(column, row);
        this.loadLevel(levelId);
    }

    @Override
    public final void showResultDialog() {
        SoundManager.playSound(4);
        // Example: with 5000 ms left and 200 points, a solve gives 35000 ms and 300 points, then
        // loads a new level.
        this.elapsedTime += bonusTime;
        this.points += pointsPerPuzzle;
        this.nextLevel();
    }

    @Override
    final void accumulateTime() {
        // itemState 3 freezes this method entirely; the countdown below sets it when time runs
        // out, and startNewRun clears it.
        if (MainActivity.itemState != 3) {
            if (MainActivity.itemState == 1) {

                // State 1 refills the clock to three minutes, spends one of MainActivity.itemTime
                // and saves the new count, closes the menu and heads back to play.
                this.elapsedTime = initialTime;
                MainActivity.getInstance().saveItemTime(--MainActivity.itemTime);
                MainActivity.itemState = 0;
                this.menuOpen = false;
                this.savedState = STATE_PLAY;
                this.boardTween.setTargetIndex(1);
            } else if (MainActivity.itemState == -1) {
                // State -1 leaves 1 ms and sets state 2. Provided input is unlocked, the countdown
                // below then reaches zero in this same call. State 2 skips both menu branches, so
                // the run ends straight away.
                this.elapsedTime = 1;
                MainActivity.itemState = 2;
                this.menuOpen = false;
            }
            if (!this.menuOpen && !this.inputLocked && this.elapsedTime > 0) {
                // Count down by the duration of the last frame
                this.elapsedTime -= WindowRegistry.getCurrentWindow().getFrameDuration();
                // Example: 40 ms left and a 50 ms frame give -10, which is clamped to 0 so the
                // timer shows 00:00.
                if (this.elapsedTime <= 0) {
                    this.elapsedTime = 0;
                    // With no items left, the game opens the menu and sends message 3; with items
                    // left, it sends message 5. Either way itemState becomes 3 and counting stops.
                    if (MainActivity.itemTime <= 0) {
                        if (this.elapsedTime == 0 && MainActivity.itemState != 2 && MainActivity.itemState != 3) {
                            this.menuOpen = true;
                            this.savedState = STATE_MENU;
                            this.boardTween.setTargetIndex(1);
                            MainActivity.itemState = 3;
                            MainActivity.sendMessage(3);
                            return;
                        }
                    } else if (this.elapsedTime == 0 && MainActivity.itemState != 2) {
                        this.menuOpen = true;
                        this.savedState = STATE_MENU;
                        this.boardTween.setTargetIndex(1);
                        MainActivity.itemState = 3;
                        MainActivity.sendMessage(5);
                        return;
                    }
                    // Reaching this point ends the run. The counter at itemCounts[demoState] is
                    // raised, the board is sent back to play if needed, and both pieces are
                    // dropped.
                    int[] itemCounts = MainActivity.itemCounts;
                    itemCounts[MainActivity.demoState] = itemCounts[MainActivity.demoState] + 1;
                    if (this.state != STATE_PLAY) {
                        this.savedState = STATE_PLAY;
                        this.boardTween.setTargetIndex(1);
                    }
                    this.selectedPiece = null;
                    this.heldPiece = null;
                    AnimatedSprite scene;
                    // The panel depends on isHighScore: a high score gets name entry with sound 4,
                    // and any other score gets the score-submit panel with sound 2.
                    if (!RankScene.isHighScore(this.points)) {
                        SoundManager.playSound(2);
                        scene = new ScoreSubmitScreen(this, this);
                    } else {
                        SoundManager.playSound(4);
                        scene = new NameEntryScreen(this, this);
                    }
                    scene.setOwner(this);
                    // The panel is centred in trayArea. Example: tray x 0, width 480 and a
                    // 300-wide panel give an x offset of 90.
                    scene.setOffset(
                            this.trayArea.x + (this.trayArea.width - scene.getWidth() >> 1),
                            this.trayArea.y + (this.trayArea.height - scene.getHeight() >> 1));
                    scene.reset();
                    // Pointer and drag input are switched off while the end-of-run panel is shown.
                    this.pointerEnabled = false;
                    this.dragEnabled = false;
                }
            }
        }
    }
}
