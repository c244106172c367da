/*
 * Runs an interactive tangram board. It draws a tiled background, a two-layer level grid, the
 * placed pieces and any piece being carried, then handles touches that pick, drag, rotate and drop
 * pieces. Placed pieces live in the pieces list in board-local coordinates, and list order is draw
 * order. A carried piece stays in screen coordinates until it is dropped over boardArea. update
 * steps the flip-button, board-panel and intro tweens once per frame, and counts elapsed time only
 * while no intro runs. onResume reads levelRequest, sizes the board and builds the panels once,
 * and loadLevel starts an intro tween whose arrival listener receives the level number.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.graphics.Region;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Only STATE_PLAY lets onTouchEvent move pieces and lets setPieceImage swap tray images.
 * onKeyEvent toggles the menu from STATE_PLAY or STATE_MENU, and in any other state the key
 * changes nothing.
 */
public class TangramScreen extends com.cyrevo.base.Scene {

    /**
     * This class only writes this field. It gets STATE_MENU when the menu key opens the menu from
     * play, and previousState when the key closes it from the menu state.
     */
    byte savedState;
    /**
     * Set in onResume to the height of image resource 22, the same value drawBoard uses as the row
     * height.
     */
    int cellHeight;

    /**
     * Size of the rotation hot zone around the selected piece: image resource 21's size plus 20
     * pixels on each axis, set in onResume.
     */
    private com.cyrevo.module.Bounds rotateBounds;

    /**
     * Half of rotateBounds on each axis. A press inside this inner box never starts a rotation.
     */
    private com.cyrevo.module.Bounds centerBounds;

    /**
     * While non-null, draw renders only this view and skips the whole board. loadLevel creates it.
     */
    BoardView introView;
    /**
     * While non-null, update steps this tween every frame and does not advance elapsedTime.
     */
    com.cyrevo.module.Mover introTween;
    /**
     * Must be non-null whenever onResume runs, because onResume reads startValue for the first
     * level and then sets this field to null.
     */
    GameConfig levelRequest;

    // Active drawables
    com.cyrevo.module.DualStateDrawable flipButton;
    // Pieces currently on the board
    ArrayList pieces = new ArrayList(7);

    // --- Touch / layout ---
    // Animator sliding the board layer in and out
    com.cyrevo.module.Mover boardTween;
    /**
     * Slides flipButton between waypoint 0, one frame height above its slot, and waypoint 1, its
     * slot. update creates it together with flipButton.
     */
    com.cyrevo.module.Mover flipButtonTween;
    /**
     * Every drag step of the selected piece sets this flag, and the snap on release clears it. A
     * release with no drag in between therefore leaves the piece untouched.
     */
    private boolean needsSnap = false;
    // Screen-space anchor point used as pivot for piece rotation
    private com.cyrevo.module.Point2 pivotPoint = new com.cyrevo.module.Point2();
    // Drag vector relative to pivotPoint (used for rotation)
    private com.cyrevo.module.Point2 dragVector = new com.cyrevo.module.Point2();
    // Rotation angles
    private AnimationState currentAngle = new AnimationState(this);
    /**
     * Direction from pivotPoint to the touch at the moment rotation began. Each later move turns
     * the piece by the angle between this direction and currentAngle.
     */
    private AnimationState startAngle = new AnimationState(this);
    /**
     * True from a press in the rotation ring until the gesture tracker reports a swipe. While it
     * is set, ACTION_MOVE does not translate the selected piece.
     */
    private boolean rotatingPiece = false;
    /**
     * Screen rectangle of the 25 by 23 cell grid, centred horizontally at y 0. Its origin is
     * subtracted to convert touches into the board-local coordinates that pieces store.
     */
    com.cyrevo.module.Bounds boardArea;
    /**
     * While dragging, the selected piece's centre is kept inside this rectangle horizontally and
     * not above its top. If a release leaves the centre outside it, the piece goes back to the
     * tray. It also centres the menu image and the result dialog.
     */
    com.cyrevo.module.Bounds trayArea;
    /**
     * Piece being carried, in screen coordinates. It joins pieces only when released over
     * boardArea.
     */
    TangramPiece heldPiece;
    /**
     * Receives rotation and drags. Whenever it is picked or dropped it ends up last in pieces, so
     * it draws on top.
     */
    TangramPiece selectedPiece;
    /**
     * Sum of window frame durations while the menu is closed, input is unlocked and no intro runs.
     * resetLevel sets it back to 0.
     */
    long elapsedTime;
    Level currentLevel;
    /**
     * Holds the flip button. LayoutUpdater is registered on it as a state listener.
     */
    protected com.cyrevo.module.FrameAnimationDrawable uiLayer;
    /**
     * Bottom panel built by enterPlayState, enterSelectState or enterMenuState. Each builder
     * removes the previous panel from boardRoot first, so only one is attached at a time. In play
     * state its first child holds the tray tiles in type order, which setPieceImage relies on.
     */
    protected com.cyrevo.module.FrameAnimationDrawable boardLayer;

    // Game states
    final byte STATE_PLAY = 0;
    final byte STATE_MENU = 1;
    final byte STATE_RESULT = 2;

    // Current state and previous state for transitions
    byte state = STATE_PLAY;
    /**
     * Starts at -1, which matches no state constant. onKeyEvent copies it into savedState when the
     * menu closes.
     */
    byte previousState = -1;
    /**
     * While true, touches reach only the panels, the clock stops, and draw adds image 20 centred
     * over trayArea. The menu key and onGamePaused set it; the menu key and onGameResumed clear
     * it.
     */
    boolean menuOpen = false;
    /**
     * When true, onTouchEvent skips all piece handling and returns 1, and accumulateTime stops
     * counting. resetLevel clears it.
     */
    boolean inputLocked = false;
    /**
     * Controls only whether touches are dispatched to the overlay and boardRoot panels. Piece
     * handling is controlled separately by dragEnabled.
     */
    boolean pointerEnabled = true;
    boolean dragEnabled = true;

    // UI and dialogs
    protected com.cyrevo.module.Panel overlay = new com.cyrevo.module.Panel();
    /**
     * Holds the bottom panel that the enter*State methods swap. It is drawn under the pieces,
     * while overlay is drawn over them.
     */
    protected com.cyrevo.module.Panel boardRoot = new com.cyrevo.module.Panel();

    /**
     * The same listener instance is set as the arrival listener on every board tween the
     * enter*State methods build.
     */
    com.cyrevo.module.ArrivalListener touchListener = new GameStateListener(this);
    /**
     * Read once during field initialisation. onTouchEvent takes positions, deltas and gesture
     * flags from this tracker rather than from the MotionEvent.
     */
    protected com.cyrevo.base.GestureTracker input = getGestureTracker();
    public RenderSettings renderSettings;

    public TangramScreen() {
        super();
        // Settings are built only if nothing set them during superclass construction. They supply
        // shadowBias, the offset draw uses for a carried piece's shadow.
        if (renderSettings == null)
            renderSettings = new RenderSettings(new ProfileStringLoader(com.cyrevo.base.WindowRegistry.getCurrentHost(), 2));
    }

    /**
     * Draws the 23-row by 25-column grid from two layers, layer 0 first so layer 1 covers it.
     * Cells are a sixth of resource 22's width wide and its full height tall, and a value of 0
     * leaves the cell empty. A layer-0 value v copies column v of the single-row strip in resource
     * 22.
     */
    void drawBoard(Canvas canvas, Level level) {
        com.cyrevo.base.Painter painter = getPanel();
        int cellWidth = ImageLoader.getWidth(22) / 6;
        int tileHeight = ImageLoader.getHeight(22);
        canvas.save();
        for (int h = 0; h < 23; h++) {
            for (int i = 0; i < 25; i++) {
                int x = i * cellWidth + boardArea.x;
                int y = h * tileHeight + boardArea.y;
                int value0 = level.getLayer(0)[h][i];
                if (value0 > 0) {
                    painter.drawBitmapClipped(ImageLoader.getBitmap(22), value0 * cellWidth, 0, cellWidth, tileHeight, x, y);
                }
                int value1 = level.getLayer(1)[h][i];
                if (value1 > 0) {
                    // Layer-1 values count from 6 and are laid out seven per row in resource 23.
                    // For example, value 15 gives index 9, which is column 9 % 7 = 2 and row 9 / 7
                    // = 1.
                    int index = value1 - 6;
                    painter.drawBitmapClipped(ImageLoader.getBitmap(23), index % 7 * cellWidth, index / 7 * tileHeight, cellWidth, tileHeight, x, y);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Covers the view with a checkerboard of the two halves of resource 15, picking the half by
     * (col + row) % 2. Counts round up so partial tiles fill the edges: an 800 pixel view with 64
     * pixel tiles gives 12 columns, and 768 < 800 makes it 13.
     */
    public static final void drawBackground(Canvas canvas, com.cyrevo.base.Scene scene) {
        com.cyrevo.base.Painter painter = scene.getPanel();
        int tileWidth = ImageLoader.getWidth(15) / 2;
        int tileHeight = ImageLoader.getHeight(15);
        int cols = scene.getViewWidth() / tileWidth;
        int rows = scene.getViewHeight() / tileHeight;
        if ((cols * tileWidth) < scene.getViewWidth()) {
            cols++;
        }
        if ((rows * tileHeight) < scene.getViewHeight()) {
            rows++;
        }
        canvas.save();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                painter.drawBitmapClippedOp(ImageLoader.getBitmap(15), 
                    ((col + row) % 2) * tileWidth, 0, tileWidth, tileHeight, 
                    col * tileWidth, row * tileHeight, Region.Op.INTERSECT);
            }
        }
        canvas.restore();
    }

    /**
     * Gives a piece type's tray tile its normal named image back. It acts only in STATE_PLAY. It
     * requires the first child of boardLayer to hold the tiles with child index equal to type, as
     * enterPlayState adds them.
     */
    private final void setPieceImage(int index) {
        if (state == STATE_PLAY) {
            com.cyrevo.module.Component[] children = ((com.cyrevo.module.Container) boardLayer.getFirstChild()).getChildArray();
            int resourceId = ImageLoader.indexOfResource("body.board.t" + index + "r000");
            ((com.cyrevo.module.DualStateDrawable) children[index]).setFirst(new com.cyrevo.module.sprite.ResourceSprite(resourceId));
        }
    }

    /**
     * Replaces the bottom panel with five buttons cut from a sprite sheet, each pairing frame n
     * with frame n + 7. One MainMenuClickListener handles releases and one LeaveListener handles
     * presses for all five buttons. Positions are set relative to one another, partly by
     * percentage offsets of button3 and button5.
     */
    void enterMenuState() {
        if (boardLayer != null) {
            boardRoot.removeChild(boardLayer);
        }
        com.cyrevo.module.FrameAnimationDrawable frame = new com.cyrevo.module.FrameAnimationDrawable(new com.cyrevo.module.sprite.ClippedSprite(2));
        frame.setLayout(new com.cyrevo.module.layout.BorderLayout());
        boardRoot.addChildWithTag("South", frame);
        com.cyrevo.module.Panel panel = new com.cyrevo.module.Panel();
        panel.setLayout(new com.cyrevo.module.layout.RelativeLayout());
        panel.wrapWidth();
        panel.wrapHeight();
        com.cyrevo.module.sprite.SpriteSheet sheet = new com.cyrevo.module.sprite.SpriteSheet(11).setGrid(2, 7);
        com.cyrevo.module.DualStateDrawable button1 = new com.cyrevo.module.DualStateDrawable(sheet.getFrame(0), sheet.getFrame(7));
        com.cyrevo.module.DualStateDrawable button2 = new com.cyrevo.module.DualStateDrawable(sheet.getFrame(2), sheet.getFrame(9));
        com.cyrevo.module.DualStateDrawable button3 = new com.cyrevo.module.DualStateDrawable(sheet.getFrame(3), sheet.getFrame(10));
        com.cyrevo.module.DualStateDrawable button4 = new com.cyrevo.module.DualStateDrawable(sheet.getFrame(5), sheet.getFrame(12));
        com.cyrevo.module.DualStateDrawable button5 = new com.cyrevo.module.DualStateDrawable(sheet.getFrame(6), sheet.getFrame(13));
        MainMenuClickListener selectionListener = new MainMenuClickListener(this, button1, button2, button3, sheet, button4, button5);
        button1.setReleaseListener(selectionListener);
        button2.setReleaseListener(selectionListener);
        button3.setReleaseListener(selectionListener);
        button4.setReleaseListener(selectionListener);
        button5.setReleaseListener(selectionListener);
        LeaveListener clickListener = new LeaveListener(this);
        button1.setPressListener(clickListener);
        button2.setPressListener(clickListener);
        button3.setPressListener(clickListener);
        button4.setPressListener(clickListener);
        button5.setPressListener(clickListener);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().alignParentTop().alignParentLeft().setPercentOffset(button3, 0.5F, 0.0F), button1);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().alignRight(button5).setPercentOffset(button5, -0.5F, 0.0F), button2);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().alignParentLeft().below(button1).setTop(10), button3);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().rightOf(button3).alignTop(button3).setPercentOffset(button3, 0.0F, 0.33333334F).setLeft(20), button4);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().rightOf(button4).alignTop(button3).setLeft(20), button5);
        frame.addChildWithTag(new com.cyrevo.module.layout.BorderParam().center(), panel);
        com.cyrevo.module.Mover tween = new com.cyrevo.module.Mover(frame);
        // Waypoint 0 is the resting spot and waypoint 1 is one frame height lower. onKeyEvent
        // targets waypoint 1, and touchListener runs on arrival.
        tween.setWaypoints(new com.cyrevo.module.Point2[]{new com.cyrevo.module.Point2(), new com.cyrevo.module.Point2(0, frame.getHeight())});
        tween.setStep(0, 50);
        tween.setArrivalListener(touchListener);
        boardLayer = frame;
        boardTween = tween;
    }

    /**
     * Removes every placed piece of the given type and restores its tray tile. Decrementing i
     * re-checks the slot the next piece shifted into: with types [2, 5, 5] and type 5, index 1 is
     * removed, i returns to 1, and the piece now at index 1 is removed too.
     */
    final void takeBackPiece(int type) {
        for (int i = 0; i < pieces.size(); i++) {
            if (((TangramPiece) pieces.get(i)).type == type) {
                setPieceImage(type);
                ((TangramPiece) pieces.remove(i)).undoPlacement();
                i--;
            }
        }
    }

    /**
     * currentLevel must already be set, which onResume and resetLevel do.
     */
    void drawLevel(Canvas canvas) {
        drawBoard(canvas, currentLevel);
    }

    /**
     * Builds a three-button bottom panel from frames n and n + 7 of the same sheet.
     * PlayClickListener handles releases and ReturnListener handles presses. Spacing derives from
     * half of button1's width, and the panel slides the same way as the other builders.
     */
    void enterSelectState() {
        if (boardLayer != null) {
            boardRoot.removeChild(boardLayer);
        }
        com.cyrevo.module.FrameAnimationDrawable frame = new com.cyrevo.module.FrameAnimationDrawable(new com.cyrevo.module.sprite.ClippedSprite(2));
        frame.setLayout(new com.cyrevo.module.layout.BorderLayout());
        boardRoot.addChildWithTag("South", frame);
        com.cyrevo.module.Panel panel = new com.cyrevo.module.Panel();
        panel.setLayout(new com.cyrevo.module.layout.RelativeLayout());
        panel.wrapWidth();
        panel.wrapHeight();
        com.cyrevo.module.sprite.SpriteSheet sheet = new com.cyrevo.module.sprite.SpriteSheet(11).setGrid(2, 7);
        com.cyrevo.module.DualStateDrawable button1 = new com.cyrevo.module.DualStateDrawable(sheet.getFrame(1), sheet.getFrame(8));
        com.cyrevo.module.DualStateDrawable button2 = new com.cyrevo.module.DualStateDrawable(sheet.getFrame(2), sheet.getFrame(9));
        com.cyrevo.module.DualStateDrawable button3 = new com.cyrevo.module.DualStateDrawable(sheet.getFrame(5), sheet.getFrame(12));
        PlayClickListener selectionListener = new PlayClickListener(this, button1, button2, button3);
        button1.setReleaseListener(selectionListener);
        button2.setReleaseListener(selectionListener);
        button3.setReleaseListener(selectionListener);
        ReturnListener clickListener = new ReturnListener(this);
        button1.setPressListener(clickListener);
        button2.setPressListener(clickListener);
        button3.setPressListener(clickListener);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().alignParentTop().alignParentLeft(), button1);
        int halfWidth = button1.getWidth() / 2;
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().rightOf(button1).setLeft(halfWidth), button2);
        // button3 goes below and right of button1. With button1 100 wide, halfWidth is 50, so the
        // top gap is 25; with button3 40 wide, its left offset is 25 - 20 = 5.
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().rightOf(button1).below(button1).setTop(halfWidth / 2).setLeft(halfWidth / 2 - button3.getWidth() / 2), button3);
        frame.addChildWithTag(new com.cyrevo.module.layout.BorderParam().center().setMargin(10), panel);
        com.cyrevo.module.Mover tween = new com.cyrevo.module.Mover(frame);
        tween.setWaypoints(new com.cyrevo.module.Point2[]{new com.cyrevo.module.Point2(), new com.cyrevo.module.Point2(0, frame.getHeight())});
        tween.setStep(0, 50);
        tween.setArrivalListener(touchListener);
        boardLayer = frame;
        boardTween = tween;
    }

    /**
     * Draws in list order, so later entries cover earlier ones. The board origin is passed because
     * pieces store board-local positions.
     */
    final void drawPieces(Canvas canvas) {
        for (int i = 0; i < pieces.size(); i++) {
            TangramPiece piece = (TangramPiece) pieces.get(i);
            if (piece != null)
                piece.draw(canvas, boardArea.x, boardArea.y);
        }
    }

    /**
     * Builds the tray panel with one tile per piece type, 0 to 6, replacing the previous bottom
     * panel. A type already in pieces shows the image at resource index type + 79 instead of its
     * named image, and setPieceImage brings the named image back when the piece leaves the board.
     * All tiles share one SelectionListener for presses and one ButtonClickListener for releases,
     * and both listeners get the whole tile array.
     */
    void enterPlayState() {
        if (boardLayer != null) {
            boardRoot.removeChild(boardLayer);
        }

        com.cyrevo.module.sprite.ClippedSprite clipped = new com.cyrevo.module.sprite.ClippedSprite(2);
        com.cyrevo.module.FrameAnimationDrawable frame = new com.cyrevo.module.FrameAnimationDrawable(clipped);
        frame.setLayout(new com.cyrevo.module.layout.BorderLayout());
        boardRoot.addChildWithTag("South", frame);

        com.cyrevo.module.Panel panel = new com.cyrevo.module.Panel();
        panel.setLayout(new com.cyrevo.module.layout.RelativeLayout());
        panel.wrapWidth();
        panel.wrapHeight();

        // Build the 7 tray tiles; pieces already on the board get their alternate image
        com.cyrevo.module.DualStateDrawable[] tiles = new com.cyrevo.module.DualStateDrawable[7];
        SelectionListener selectionListener = new SelectionListener(this, tiles);
        ButtonClickListener buttonClickListener = new ButtonClickListener(this, tiles);

        for (int i = 0; i < tiles.length; ++i) {
            if (tiles[i] == null) {
               boolean inPieces = false;
                for (int p = 0; p < pieces.size(); ++p) {
                    if (((TangramPiece) pieces.get(p)).type == i) {
                        inPieces = true;
                        break;
                    }
                }
                if (!inPieces) {
                    int resourceId = ImageLoader.indexOfResource("body.board.t" + i + "r000");
                    com.cyrevo.module.sprite.ResourceSprite sprite = new com.cyrevo.module.sprite.ResourceSprite(resourceId);
                    tiles[i] = new com.cyrevo.module.DualStateDrawable(sprite);
                } else {
                    com.cyrevo.module.sprite.ResourceSprite sprite = new com.cyrevo.module.sprite.ResourceSprite(i + 79);
                    tiles[i] = new com.cyrevo.module.DualStateDrawable(sprite);
                }

                tiles[i].setPressListener(selectionListener);
                tiles[i].setReleaseListener(buttonClickListener);
            }
        }

        com.cyrevo.module.DualStateDrawable tile1 = tiles[0];
        com.cyrevo.module.DualStateDrawable tile2 = tiles[1];
        com.cyrevo.module.DualStateDrawable tile3 = tiles[2];
        com.cyrevo.module.DualStateDrawable tile4 = tiles[3];
        com.cyrevo.module.DualStateDrawable tile5 = tiles[4];
        com.cyrevo.module.DualStateDrawable tile6 = tiles[5];
        com.cyrevo.module.DualStateDrawable tile7 = tiles[6];

        // Tiles are added in type order 0 to 6, so a tile's child index equals its piece type,
        // which setPieceImage depends on. The relative params change only where each tile appears.
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().alignParentLeft(), tile1);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().alignParentTop().alignLeft(tile5).setLeft(tile5.getWidth() / 2), tile2);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().rightOf(tile4).setLeft(tile3.getWidth()), tile3);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().rightOf(tile2).below(tile3).setLeftOnly(-tile4.getWidth() / 2), tile4);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().rightOf(tile1).alignTop(tile1).setTop(tile1.getHeight() / 2), tile5);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().below(tile1).rightOf(tile1).setLeft(-tile6.getWidth() / 3), tile6);
        panel.addChildWithTag(new com.cyrevo.module.layout.RelativeParam().alignBottom(tile6).alignRight(tile3), tile7);

        frame.addChildWithTag(new com.cyrevo.module.layout.BorderParam().center(), panel); // Center

        com.cyrevo.module.Mover tween = new com.cyrevo.module.Mover(frame);
        tween.setWaypoints(new com.cyrevo.module.Point2[]{new com.cyrevo.module.Point2(), 
            new com.cyrevo.module.Point2(0, frame.getHeight())});
        tween.setStep(0, 50);
        tween.setArrivalListener(touchListener);

        boardLayer = frame;
        boardTween = tween;
    }

    /**
     * Builds the drag direction as a unit vector: sin = y / length and cos = x / length.
     * Example: a drag vector (3, 4) gives sin 0.8 and cos 0.6. A zero-length vector
     * leaves the fields at their AnimationState defaults instead of dividing by zero.
     */
    private AnimationState computeDragDirection() {
        AnimationState result = new AnimationState(this);
        float length = (float) Math.sqrt(dragVector.x * dragVector.x + dragVector.y * dragVector.y);
        if (length != 0.0F) {
            result.sin = dragVector.y / length;
            result.cos = dragVector.x / length;
        }
        return result;
    }

    @Override
    public final byte onKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // The event is reported as handled in every case.
        if (action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
            // A key in any other state changes nothing but is still reported handled.
            if (state == STATE_PLAY) {
                menuOpen = true;
                // Opening the menu records STATE_MENU in savedState; closing it restores
                // previousState. In both cases the board layer slides to waypoint 1.
                savedState = STATE_MENU;
                boardTween.setTargetIndex(1);
            } else if (state == STATE_MENU) {
                menuOpen = false;
                savedState = previousState;
                boardTween.setTargetIndex(1);
            }
        }
        return 1;
    }

    @Override
    public final byte onTouchEvent(MotionEvent event) {
        int result = 2;
        if (pointerEnabled) {
            overlay.dispatchTouch(event);
            boardRoot.dispatchTouch(event);
        }
        if (state == STATE_PLAY && !inputLocked) {
            if (!dragEnabled || menuOpen) {
                return (byte) result;
            } else {
                int action = event.getAction();
                int touchX = input.getLastX();
                int touchY = input.getLastY();
                boolean handledByRotation = false;
                if (selectedPiece != null) { // Only handle rotation when a selectedPiece is active
                    touchX = input.getLastX();
                    touchY = input.getLastY();
                    int localX = touchX - boardArea.x; // converting coord into local coordinate
                    int localY = touchY - boardArea.y; // converting coord into local coordinate
                    // A press inside rotateBounds but outside the smaller centerBounds starts a
                    // rotation. Both boxes are centred on the piece position in board coordinates,
                    // so the hot zone is a ring around the piece. centerBounds is half of
                    // rotateBounds on each axis, so a press near the middle falls through to
                    // selection and dragging instead.
                    if (input.isPressed() && !rotatingPiece) {
                        int left = selectedPiece.getPosition().x - selectedPiece.game.rotateBounds.width / 2;
                        int top = selectedPiece.getPosition().y - selectedPiece.game.rotateBounds.height / 2;
                        boolean inRotateBounds = (localX >= left) && (localX < left + selectedPiece.game.rotateBounds.width) &&
                                                (localY >= top) && (localY < top + selectedPiece.game.rotateBounds.height);
                        left = selectedPiece.getPosition().x - selectedPiece.game.centerBounds.width / 2;
                        top = selectedPiece.getPosition().y - selectedPiece.game.centerBounds.height / 2;
                        boolean inCenterBounds = (localX >= left) && (localX < left + selectedPiece.game.centerBounds.width) &&
                                                 (localY >= top) && (localY < top + selectedPiece.game.centerBounds.height);
                        if (inRotateBounds && !inCenterBounds) {
                            // The placement is undone before rotating, and tryPlace runs again
                            // when the rotation ends.
                            selectedPiece.undoPlacement();
                            rotatingPiece = true;
                            // Anchor for the piece's current state and size, shifted by its
                            // position and the board origin into screen coordinates. That is the
                            // same space as input.getLastX and getLastY, so the drag vector
                            // measures the touch relative to the pivot.
                            com.cyrevo.module.Point2 pivot = new com.cyrevo.module.Point2(selectedPiece.getAnchor(selectedPiece.state, selectedPiece.width, selectedPiece.height));
                            pivot.translate(selectedPiece.posX + selectedPiece.game.boardArea.x, selectedPiece.posY + selectedPiece.game.boardArea.y);
                            pivotPoint = pivot; // Store the pivot for rotation
                            // Calculate the drag vector from the pivot point
                            dragVector.setPosition(input.getLastX() - pivotPoint.x, input.getLastY() - pivotPoint.y);
                            startAngle = computeDragDirection();
                            handledByRotation = true;
                        }
                    } else if (rotatingPiece) {
                        if (!input.isSwiping()) {
                            // Calculate the drag vector from the pivot point
                            dragVector.setPosition(input.getLastX() - pivotPoint.x, input.getLastY() - pivotPoint.y);
                            currentAngle = computeDragDirection();
                            // Apply rotation to the piece around its anchor point
                            float turnSin = currentAngle.sin * startAngle.cos - startAngle.sin * currentAngle.cos;
                            float turnCos = currentAngle.cos * startAngle.cos + currentAngle.sin * startAngle.sin;
                            selectedPiece.setRotation(turnSin, turnCos);
                            handledByRotation = true;
                        } else {
                            // A swipe ends the rotation. The angle is snapped first, then the
                            // piece is kept on the board, aligned to the grid and placed again.
                            selectedPiece.snapRotation();
                            selectedPiece.clampToBoard();
                            selectedPiece.snapToGrid();
                            selectedPiece.tryPlace();
                            rotatingPiece = false;
                        }
                    }
                }
                // Selection runs only when this event neither started nor continued a rotation.
                if (!handledByRotation) {
                    int hitPieceIndex = -1;
                    if (input.isPressed()) {
                        // A press searches from the end of the list, which is the piece drawn on
                        // top. It moves the hit piece to the end so that piece stays on top and
                        // takes the drag. Both overlapsArea and hitTest must pass, using
                        // board-local coordinates.
                        for (int i = pieces.size() - 1; i >= 0; i--) {
                            TangramPiece piece = (TangramPiece) pieces.get(i);
                            if (piece != null && piece.overlapsArea(touchX - boardArea.x, touchY - boardArea.y)
                                    && piece.hitTest(touchX - boardArea.x, touchY - boardArea.y)) {
                                hitPieceIndex = i;
                                break;
                            }
                        }
                        if (hitPieceIndex != -1) {
                            selectedPiece = (TangramPiece) pieces.get(hitPieceIndex);
                            pieces.remove(hitPieceIndex);
                            pieces.add(selectedPiece);
                            SoundManager.playSound(8);
                        }
                    } else if (!input.isDragging() && input.isTap()) {
                        for (int i = 0; i < pieces.size(); i++) {
                            TangramPiece piece = (TangramPiece) pieces.get(i);
                            if (piece != null && piece.overlapsArea(touchX - boardArea.x, touchY - boardArea.y)
                                    && piece.hitTest(touchX - boardArea.x, touchY - boardArea.y)) {
                                hitPieceIndex = i;
                                break;
                            }
                        }
                        if (hitPieceIndex != -1) {
                            selectedPiece = (TangramPiece) pieces.get(hitPieceIndex);
                            pieces.remove(hitPieceIndex);
                            pieces.add(selectedPiece);
                        } else {
                            selectedPiece = null;
                        }
                    }
                }

                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_UP:
                    if (heldPiece != null) {
                        // Dropped over the board, the carried piece switches from screen to
                        // board-local coordinates by subtracting the board origin, joins the end
                        // of the list, and is clamped, snapped and placed. Dropped anywhere else,
                        // it is discarded and its tray tile gets its named image back.
                        if (boardArea.hitTest(touchX, touchY)) {
                            TangramPiece piece = heldPiece;
                            heldPiece = null;
                            piece.posX -= boardArea.x;
                            piece.posY -= boardArea.y;
                            pieces.add(piece);
                            selectedPiece = (TangramPiece) pieces.get(pieces.size() - 1);
                            selectedPiece.clampToBoard();
                            selectedPiece.snapToGrid();
                            selectedPiece.tryPlace();
                        } else {
                            setPieceImage(heldPiece.type);
                            heldPiece = null;
                        }
                    } else if (selectedPiece != null) {
                        // Screen centre of the selected piece. The x test point is one pixel left
                        // of the centre but never left of trayArea.x: with trayArea.x 0, a centre
                        // at x 0 is tested at 0, not -1. If the test point is outside trayArea,
                        // every piece of that type returns to the tray.
                        int centerX = selectedPiece.posX + selectedPiece.game.boardArea.x + selectedPiece.width / 2;
                        int centerY = selectedPiece.posY + selectedPiece.game.boardArea.y + selectedPiece.height / 2;
                        com.cyrevo.module.Point2 pieceCenter = new com.cyrevo.module.Point2(centerX, centerY);
                        int trayX = Math.max(trayArea.x, pieceCenter.x - 1); // clamp to left of tray
                        if (!trayArea.hitTest(trayX, pieceCenter.y)) {
                            takeBackPiece(selectedPiece.type);
                            selectedPiece = null;
                        } else if (needsSnap) {
                            selectedPiece.clampToBoard();
                            selectedPiece.snapToGrid();
                            selectedPiece.tryPlace();
                            needsSnap = false;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (input.isMoved()) {
                        if (heldPiece != null) {
                            // The carried piece moves in screen coordinates by the tracker's
                            // deltas.
                            heldPiece.translate(input.getDeltaX(), input.getDeltaY());
                        } else if (selectedPiece != null && !rotatingPiece) {
                            // After the move, the centre is pulled back inside trayArea
                            // horizontally and kept from going above its top; the bottom is not
                            // limited. With trayArea.x 40, boardArea.x 100 and width 60, a centre
                            // left of 40 sets posX = 40 − 30 − 100 = −90, which puts the centre at
                            // screen x 40.
                            selectedPiece.undoPlacement();
                            selectedPiece.translate(input.getDeltaX(), input.getDeltaY());

                            int left = selectedPiece.posX + selectedPiece.game.boardArea.x;
                            int top = selectedPiece.posY + selectedPiece.game.boardArea.y;

                            if (left + (selectedPiece.width / 2) < selectedPiece.game.trayArea.x) {
                                selectedPiece.posX = selectedPiece.game.trayArea.x
                                        - (selectedPiece.width / 2) - selectedPiece.game.boardArea.x;
                            } else if ((left + (selectedPiece.width / 2)) > (selectedPiece.game.trayArea.x + selectedPiece.game.trayArea.width)) {
                                selectedPiece.posX = selectedPiece.game.trayArea.x + selectedPiece.game.trayArea.width
                                        - (selectedPiece.width / 2) - selectedPiece.game.boardArea.x;
                            }

                            if ((top + (selectedPiece.height / 2)) < selectedPiece.game.trayArea.y) {
                                selectedPiece.posY = selectedPiece.game.trayArea.y
                                        - (selectedPiece.height / 2) - selectedPiece.game.boardArea.y;
                            }
                            needsSnap = true;
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                default:
                    break;
                }

                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Runs every frame. It shows or hides the flip button, steps the board tween, then either
     * steps the intro or advances the clock.
     */
    @Override
    public final void update() {
        // Show the button for piece 5 while that piece is selected
        if (selectedPiece != null) {
            if (selectedPiece.type == 5) {
                // The flip button is created the first time a type-5 piece is selected and is kept
                // afterwards. It starts at waypoint 0, above its slot, and update targets its slot
                // only while a type-5 piece stays selected. Releases go to RotateListener, presses
                // to ExitListener, and tween arrival to MenuItemListener.
                if (flipButton == null) {
                    com.cyrevo.module.sprite.SpriteSheet sheet = 
                        new com.cyrevo.module.sprite.SpriteSheet(16).setGrid(2, 1);
                    flipButton = new com.cyrevo.module.DualStateDrawable(sheet.getFrame(0), sheet.getFrame(1));
                    com.cyrevo.module.layout.RelativeParam param = 
                        new com.cyrevo.module.layout.RelativeParam();
                    param.alignParentTop().centerHorizontal().setTop(flipButton.getHeight() / 10);
                    uiLayer.addChildWithTag(param, flipButton);
                    flipButton.setReleaseListener(new RotateListener(this));
                    flipButton.setPressListener(new ExitListener(this));
                    flipButtonTween = new com.cyrevo.module.Mover(flipButton);
                    flipButtonTween.setStep(5, 5);
                    flipButtonTween.setWaypoints(new com.cyrevo.module.Point2[]{
                        new com.cyrevo.module.Point2(0, -sheet.getFrameHeight()), 
                        new com.cyrevo.module.Point2()
                    });
                    flipButtonTween.jumpTo(0);
                    flipButtonTween.setArrivalListener(new MenuItemListener(this));
                }
                flipButtonTween.setTargetIndex(1);
            } else if (flipButtonTween != null) {
                flipButtonTween.setTargetIndex(0);
            }
        } else if (flipButtonTween != null) {
            flipButtonTween.setTargetIndex(0);
        }

        if (flipButtonTween != null) {
            flipButtonTween.stepTowardsTarget();
        }

        // Update the board slide animation
        if (boardTween != null) {
            boardTween.stepTowardsTarget();
        }

        // Update the level intro animation or tick the elapsed-time clock
        if (introTween != null) {
            introTween.stepTowardsTarget();
        } else {
            accumulateTime();
        }
    }

    /**
     * Clears the carried and selected pieces and starts the intro. introView begins at the origin
     * and moves to one view width left, and LevelSelectListener receives numLevel on arrival. The
     * pieces list is not emptied here; resetLevel does that.
     */
    public final void loadLevel(int numLevel) {
        heldPiece = null;
        selectedPiece = null;
        introView = new BoardView(this, numLevel);
        introTween = new com.cyrevo.module.Mover(introView);

        com.cyrevo.module.Point2 hiddenPos = new com.cyrevo.module.Point2();
        com.cyrevo.module.Point2 visiblePos = new com.cyrevo.module.Point2(-getViewWidth(), 0);
        introTween.setWaypoints(new com.cyrevo.module.Point2[]{hiddenPos, visiblePos});
        introTween.jumpTo(0);
        introTween.setStep(40, 0);
        introTween.setArrivalListener(new LevelSelectListener(this, numLevel));
        introTween.setTargetIndex(1);
    }

    /**
     * Sends every placed piece back to the tray, restoring each tray image, then uses the given
     * level or builds one from numLevel if it is null. Always removing index 0 empties the list
     * without any index bookkeeping.
     */
    void resetLevel(int numLevel, Level level) {
        heldPiece = null;
        selectedPiece = null;

        while (pieces.size() > 0) {
            setPieceImage(((TangramPiece) pieces.get(0)).type);
            ((TangramPiece) pieces.remove(0)).undoPlacement();
        }

        if (level != null) {
            currentLevel = level;
        } else {
            currentLevel = new Level(numLevel);
        }

        inputLocked = false;
        elapsedTime = 0L;
    }

    @Override
    public void draw(Canvas canvas) {
        // Paint order sets stacking: background, grid, boardRoot panel, pieces, overlay, carried
        // piece, then the menu image, each covering the ones before.
        if (introView != null) {
            introView.draw(canvas);
        } else {
            // Draw background first, then overlays and pieces
            drawBackground(canvas, this);
            drawLevel(canvas);
            boardRoot.drawOverlay(canvas);
            drawPieces(canvas);
            overlay.drawOverlay(canvas);
            if (heldPiece != null) {
                // The carried piece is drawn at its raw position because it is still in screen
                // coordinates. Its shadow is drawn first, offset by shadowBias on both axes, so
                // the body covers it.
                canvas.drawBitmap(ImageLoader.getBitmap(heldPiece.shadowId), 
                    heldPiece.posX + heldPiece.game.renderSettings.shadowBias, 
                    heldPiece.posY + heldPiece.game.renderSettings.shadowBias, null);
                canvas.drawBitmap(ImageLoader.getBitmap(heldPiece.bodyId), 
                    heldPiece.posX, heldPiece.posY, null);
            }

            if (menuOpen) {
                // The shift binds more loosely than the minus, so this adds (width − imageWidth) /
                // 2 to trayArea.x. A width of 480 with a 200 pixel image gives an offset of 140.
                int left = trayArea.x + (trayArea.width - ImageLoader.getWidth(20) >> 1);
                int top = trayArea.y + (trayArea.height - ImageLoader.getHeight(20) >> 1);
                canvas.drawBitmap(ImageLoader.getBitmap(20), left, top, null);
            }
        }
    }

    @Override
    public final void onGameResumed() {
        // Resuming closes the menu that onGamePaused opened, so piece input and the clock start
        // again.
        super.onGameResumed();
        menuOpen = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The image cache is reset so that indices 1 to 99 are retained, before the sizes below
        // are read.
        ImageLoader.releaseAll();
        ImageLoader.retainRange(1, 99);
        ImageLoader.freeUnused();
        currentLevel = new Level(levelRequest.startValue);
        cellHeight = ImageLoader.getHeight(22);
        int cellWidth = ImageLoader.getWidth(22) / 6;
        int tileHeight = ImageLoader.getHeight(22);
        // The board is 25 cells by 23, matching drawBoard's loops, and left centres it. A view 800
        // wide with cells 24 wide gives a board 600 wide and left (800 − 600) >> 1 = 100.
        int boardWidth = cellWidth * 25;
        int boardHeight = tileHeight * 23;
        int left = getViewWidth() - boardWidth >> 1;
        // Compute board area based on level grid dimensions
        boardArea = new com.cyrevo.module.Bounds(left, 0, boardWidth, boardHeight);
        rotateBounds = new com.cyrevo.module.Bounds(ImageLoader.getWidth(21) + 20, ImageLoader.getHeight(21) + 20);
        centerBounds = new com.cyrevo.module.Bounds(rotateBounds.width / 2, rotateBounds.height / 2);

        // Panels are built only while overlay has no children. Later resumes keep the existing
        // layout and tray tiles but still recompute the board sizes.
        if (overlay.getChildCount() <= 0) {
            overlay.setLayout(new com.cyrevo.module.layout.BorderLayout());
            overlay.setBounds(0, 0, getViewWidth(), getViewHeight());

            boardRoot.setLayout(new com.cyrevo.module.layout.BorderLayout());
            boardRoot.setBounds(0, 0, getViewWidth(), getViewHeight());

            setupLayers();

            com.cyrevo.module.sprite.ClippedSprite trayClipped = new com.cyrevo.module.sprite.ClippedSprite(5);
            com.cyrevo.module.FrameAnimationDrawable trayFrame = new com.cyrevo.module.FrameAnimationDrawable(trayClipped);
            overlay.addChildWithTag("South", trayFrame);

            enterPlayState();
            // Puts the new board panel at waypoint 0 immediately rather than sliding it.
            boardTween.jumpTo(0);

            LayoutUpdater updater = new LayoutUpdater(this);
            uiLayer.addStateListener(updater);
            boardLayer.addStateListener(updater);

            overlay.activate();
            boardRoot.activate();
        }

        // Cleared here, so a fresh request must be set before the next resume.
        levelRequest = null;
        SoundManager.playMusic(1);
    }

    void setupLayers() {
    }

    void restartLevel() {
        // Reloads the same level id through the intro. loadLevel does not empty pieces.
        clearChildren();
        heldPiece = null;
        selectedPiece = null;
        loadLevel(currentLevel.levelId);
    }

    void nextLevel() {
        // No upper bound on the level id is checked here.
        loadLevel(currentLevel.levelId + 1);
    }

    /**
     * Plays a sound, then centres a PauseScreen over trayArea with the same halving draw uses for
     * the menu image, and resets it.
     */
    public void showResultDialog() {
        SoundManager.playSound(4);
        PauseScreen pauseScreen = new PauseScreen(this, this);
        pauseScreen.setOwner(this);
        pauseScreen.setOffset(
            trayArea.x + (trayArea.width - pauseScreen.getWidth() >> 1),
            trayArea.y + (trayArea.height - pauseScreen.getHeight() >> 1)
        );
        pauseScreen.reset();
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs the class name when the collector finalises this screen.
        Log.i("gc()", getClass().getName());
        super.finalize();
    }

    @Override
    public final void onGamePaused() {
        super.onGamePaused();
        // A paused game opens the menu, which also keeps the clock from running.
        menuOpen = true;
    }

    void accumulateTime() {
        // Opening the menu or locking input pauses the clock; otherwise each frame adds the
        // current window's frame duration.
        if (!menuOpen && !inputLocked) {
            elapsedTime += com.cyrevo.base.WindowRegistry.getCurrentWindow().getFrameDuration();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
