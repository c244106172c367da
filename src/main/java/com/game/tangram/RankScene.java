/*
 * Keeps a three-entry score table in the static records array, persisted in the "ChallengeRank"
 * record store as records 1 to 3, each a name and a score written with writeUTF. onResume builds
 * the widgets once, then either seeds the store with defaults or loads it into records. addRecord
 * inserts a better score, sorts the table and rewrites it, setting highlightRow. RankListPanel
 * reads records, highlightRow, nameColor and nameColumnWidth when drawing.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import app.recordstore.RecordStore;
import com.cyrevo.base.Painter;
import com.cyrevo.base.Scene;
import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.FrameAnimationDrawable;
import com.cyrevo.module.Panel;
import com.cyrevo.module.layout.BorderLayout;
import com.cyrevo.module.layout.BorderParam;
import com.cyrevo.module.layout.LinearLayout;
import com.cyrevo.module.layout.LinearParam;
import com.cyrevo.module.sprite.ResourceSprite;
import com.cyrevo.module.sprite.SpriteSheet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class RankScene extends Scene {

    /**
     * When set, a back press passes this scene's owner to it instead of leaving, and the field is
     * cleared after that one use.
     */
    Scene pendingScene;
    Panel stage = new Panel();




    /**
     * Row 0 is the best entry. Column 0 holds the name and column 1 the score as a decimal string,
     * parsed with Integer for comparison.
     */
    static String[][] records = new String[3][2];
    /**
     * -1 means no row is marked. addRecord sets it to the row, 0 to 2, where a new score lands.
     */
    public static int highlightRow = -1;
    public static int nameColor = 0xffffc30c;
    public static int nameColumnWidth;

    /**
     * index is a 1-based record ID replaced via setRecord. Failures are printed and swallowed.
     */
    private static final void saveRecord(int index, RecordStore recordStore, String name, String score) {
        try {
            ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(outputBytes);
            outputStream.writeUTF(name);
            outputStream.writeUTF(score);
            byte[] recordData = outputBytes.toByteArray();
            recordStore.setRecord(index, recordData, recordData.length);
            outputStream.close();
            outputBytes.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final void addRecord(String playerName, String playerScore) {
        try {
            int i, j;
            RecordStore store = RecordStore.open("ChallengeRank", true);
            // The comparison is strict, so a score equal to third place is not entered. A
            // non-numeric or null stored score throws before any change and is caught below.
            if (isScoreGreater(playerScore, records[2][1])) {
                // Starts at 3 and drops once for each entry the new score beats. Against 67500,
                // 12500 and 2500, a score of 5000 lands at row 2, and 70000 lands at row 0.
                highlightRow = 3;
                for (i = 0; i < 3; i++)
                    if (isScoreGreater(playerScore, records[i][1]))
                        highlightRow--;
                records[2][0] = playerName;
                records[2][1] = playerScore;
                saveRecord(3, store, playerName, playerScore);
                // Compares each later row with row i's value taken before the inner loop. Tracing
                // 67500, 12500, 99999 swaps rows 0 and 2, then rows 1 and 2, giving 99999, 67500,
                // 12500.
                for (i = 0; i < 3; i++) {
                    int val = Integer.parseInt(records[i][1]);
                    for (j = i + 1; j < 3; j++) {
                        if (isGreater(Integer.parseInt(records[j][1]), val)) {
                            String tmpName = records[i][0];
                            records[i][0] = records[j][0];
                            records[j][0] = tmpName;
                            String tmpScore = records[i][1];
                            records[i][1] = records[j][1];
                            records[j][1] = tmpScore;
                        }
                    }
                }
                for (i = 0; i < 3; i++)
                    saveRecord(i + 1, store, records[i][0], records[i][1]);
                store.close();
            } else {
                store.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only for a score strictly above third place. It parses records[2][1], so
     * onResume must have filled records first.
     */
    public static final boolean isHighScore(int score) {
        return isGreater(score, Integer.valueOf(records[2][1]).intValue());
    }

    private static boolean isGreater(int first, int second) {
        return (first > second);
    }

    private static boolean isScoreGreater(String first, String second) {
        return isGreater(Integer.valueOf(first).intValue(), Integer.valueOf(second).intValue());
    }

    /**
     * Creates a new antialiased bold serif Paint with a black shadow offset by 2 px, sized to the
     * name font from FontConfig.
     */
    public static Paint createTextPaint() {
        Typeface typeface = Typeface.create("serif", Typeface.BOLD);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setShadowLayer(3f, 2f, 2f, 0xff000000);
        paint.setTextSize(FontConfig.getInstance().rankUserNameFontSize);
        return paint;
    }

    /**
     * Reads record IDs 1 onward into rows 0 onward. The store is opened without create, so a
     * missing store only prints the exception.
     */
    private static final void loadRecords() {
        try {
            RecordStore store = RecordStore.open("ChallengeRank", false);
            int count = store.getNumRecords();
            for (int i = 0; i < count; i++) {
                ByteArrayInputStream bias = new ByteArrayInputStream(store.getRecord(i + 1));
                DataInputStream dis = new DataInputStream(bias);
                records[i][0] = dis.readUTF();
                records[i][1] = dis.readUTF();
                dis.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final byte onKeyEvent(KeyEvent event) {
        if (isBackKey(event, KeyEvent.ACTION_DOWN)) {
            if (pendingScene != null) {
                pendingScene.setOwner(getOwner());
                pendingScene = null;
            } else {
                handleBack();
            }
        }
        return 1;
    }

    /**
     * A result of 0 from the stage is reported as 2, and any other result is passed through.
     */
    @Override
    public final byte onTouchEvent(MotionEvent event) {
        byte result = stage.dispatchTouch(event);
        if (result == 0)
            result = 2;
        return result;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void draw(Canvas canvas) {
        stage.drawOverlay(canvas);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // build the layout only once
        if (stage.getChildCount() <= 0) {
            stage.setSize(
                    WindowRegistry.getCurrentHost().getViewWidth(),
                    WindowRegistry.getCurrentHost().getViewHeight());
            stage.setLayout(new BorderLayout());
            Panel panel = new Panel();
            LinearLayout layout = new LinearLayout();
            layout.centerAlign();
            panel.setLayout(layout);
            panel.wrapWidth();
            panel.wrapHeight();

            // Image 101 is the base. The header and the ranking panel are its children, placed
            // with the r1 and r2 boxes from FontConfig.
            FrameAnimationDrawable baseDrawable = new FrameAnimationDrawable(
                    new ResourceSprite(101));
            panel.addChild(baseDrawable);
            FontConfig config = FontConfig.getInstance();

            FrameAnimationDrawable headerDrawable = new FrameAnimationDrawable(
                    new SpriteSheet(102).setGrid(3, 1)
                            .getFrame(0));
            headerDrawable.setPosition(config.r1.x
                    + ((config.r1.width - headerDrawable.getWidth()) >> 1),
                    config.r1.y
                            + ((config.r1.height - headerDrawable.getHeight()) >> 1));
            baseDrawable.addChild(headerDrawable);

            Painter g = getPanel();
            RankListPanel rankListPanel = new RankListPanel(this, g, config);
            // Because the list is 20 px smaller than r2, this offset insets it 10 px on each side.
            rankListPanel.setPosition(config.r2.x
                    + ((config.r2.width - rankListPanel.getWidth()) >> 1),
                    config.r2.y
                            + ((config.r2.height - rankListPanel.getHeight()) >> 1));
            baseDrawable.addChild(rankListPanel);

            SpriteSheet spriteSheet = new SpriteSheet(
                    100);
            spriteSheet.setGrid(2, 1);
            DualStateDrawable bar = new DualStateDrawable(
                    spriteSheet.getFrame(0), spriteSheet.getFrame(1));
            panel.addChildWithTag((new LinearParam()).setMargin(30), bar);

            bar.setReleaseListener(new RankExitListener(this));
            // The button panel is pinned to the south edge, 100 px above the bottom.
            stage
                    .addChildWithTag((new BorderParam()).south().setBottom(100),
                            panel);
        }
        try {
            RecordStore recordStore = RecordStore.open("ChallengeRank", true);
            // seed the table with default entries on first run
            if (recordStore.getNumRecords() == 0) {
                int i = 0;
                // Only the first three names and scores are used, one per row. addRecord creates
                // the IDs that loadRecords and saveRecord later address as 1 to 3.
                String[] sampleNames = { "Allen", "Barton", "Christ",
                        "David", "Elvis" };
                String[] sampleScores = { "67500", "12500", "2500",
                        "500", "100" };
                for (; i < 3; i++) {
                    records[i][0] = sampleNames[i];
                    records[i][1] = sampleScores[i];
                    String name = records[i][0];
                    String score = records[i][1];
                    try {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(bytes);
                        dos.writeUTF(name);
                        dos.writeUTF(score);
                        byte[] data = bytes.toByteArray();
                        recordStore.addRecord(data, data.length);
                        dos.close();
                        bytes.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                recordStore.close();
                return;
            }
            recordStore.close();
            // The store is closed first, since loadRecords opens it again.
            loadRecords();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        Log.i("gc()", getClass().getName());
        super.finalize();
    }



}
