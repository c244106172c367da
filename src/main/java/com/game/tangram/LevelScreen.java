/*
 * Runs a level in level mode and keeps progress in record stores: one store for the highest
 * finished level id and one store per level for the final board layout. LevelCell reads that
 * layout back through loadBoardLayout for its preview, and TangramScreen2 reads the finished id to
 * unlock tiles. showResultDialog writes both records unless the bonus branch runs.
 */
package com.game.tangram;

import android.graphics.Canvas;

import com.cyrevo.module.FrameAnimationDrawable;
import com.cyrevo.module.layout.RelativeLayout;
import com.cyrevo.module.sprite.ClippedSprite;
import com.cyrevo.codec.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.recordstore.RecordStore;

public final class LevelScreen extends TangramScreen {

	public static String finishedKey = "LevelMode_FinishedLevel";
	/**
	 * A level id is appended, e.g. "LevelMode_BoardData:23", giving one store per level.
	 */
	public static String boardKeyPrefix = "LevelMode_BoardData:";

	/**
	 * Reads what saveBoardLayout writes: a count, then type, x and y for each piece. Returns null
	 * when there is no record or a read fails.
	 */
	public static final ArrayList loadBoardLayout(int level) {
		DataInputStream in = openBoardRecord(level);
		try {
			if (in != null) {
				int size = in.readInt();

				ArrayList toBuild = new ArrayList(size);
				for (int i = 0; i < size; i++) {
					int type = in.readInt();
					int x = in.readInt();
					int y = in.readInt();
					toBuild.add(new SavedPiece(type, x, y));
				}
				in.close();
				return toBuild;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static DataInputStream openBoardRecord(int level) {
		RecordStore rs;
		try {
			// Opened with false here, while the savers pass true; an empty store is closed and
			// null comes back.
			rs = RecordStore.open(boardKeyPrefix + level, false);
			if (rs != null) {
				if (rs.getNumRecords() > 0) {
					ByteArrayInputStream bin = new ByteArrayInputStream(
							rs.getRecord(1));
					return new DataInputStream(bin);
				} else {
					rs.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static final int loadFinishedLevel() {
		try {
			RecordStore rs = RecordStore.open(finishedKey, false);

			if (rs != null) {
				if (rs.getNumRecords() > 0) {
					byte[] data = rs.getRecord(1);
					// Decodes the bytes from ByteUtils.intToBytes in saveFinishedLevel; 0 means
					// nothing is stored or the read failed.
					return ByteUtils.bytesToInt(data);
				} else {
					rs.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private boolean bonusEnabled = false;

	@Override
	public final void draw(Canvas g) {
		super.draw(g);
	}

	@Override
	final void setupLayers() {

		uiLayer = new FrameAnimationDrawable(new ClippedSprite(4));
		uiLayer.setLayout(new RelativeLayout());
		overlay.addChildWithTag("North", uiLayer);
		LevelConfig level = (LevelConfig) levelRequest;
		// The label takes the column and row from the LevelConfig that the picker built.
		LevelLabel counter = new LevelLabel(this, level.column, level.row);
		uiLayer.addChild(counter);
		counter.setPosition(renderSettings.labelPos.x - counter.getWidth() / 2,
				renderSettings.labelPos.y - counter.getHeight() / 2);

		TimerLabel timer = new TimerLabel(this);
		uiLayer.addChild(timer);
		timer.setPosition(renderSettings.timerPos.x - timer.getWidth() / 2,
				renderSettings.timerPos.y - timer.getHeight() / 2);
	}

	@Override
	final void nextLevel() {
		// Worked example: level 40 gives group = 2 and rem = 0; since 40 % 20 == 0, rem becomes 20, so
		// the label shows group 2, place 20. Level 41 gives group 3, place 1.
		int newLevel = currentLevel.levelId + 1;
		// The label is the first child because setupLayers adds it before the timer.
		LevelLabel counter = (LevelLabel) uiLayer.getFirstChild();

		// split the level number into its group and its place (1..20) in it
		int group = newLevel / 20;
		int rem = newLevel - group * 20;

		if (newLevel % 20 != 0) {
			group++;
		} else {
			rem += 20;
		}
		counter.setValues(group, rem);
		loadLevel(newLevel);
	}

	@Override
	public final void showResultDialog() {

		super.showResultDialog();

		boolean showBonus = false;

		// The bonus branch needs bonusEnabled and a level id of at least 5; it sends message 1 and
		// skips both saves.
		if (bonusEnabled) {
			if (currentLevel.levelId >= 5) {
				MainActivity.sendMessage(1);
				showBonus = true;
			}
		}

		if (!showBonus) {
			saveFinishedLevel();
			saveBoardLayout();
		}
	}

	private void saveFinishedLevel() {

		try {
			// Only a higher id is written, so progress never goes back: with 12 stored, finishing
			// 7 writes nothing and finishing 13 writes 13.
			if (loadFinishedLevel() < currentLevel.levelId) {
				final RecordStore rs = RecordStore.open(finishedKey, true);
				byte[] data = ByteUtils.intToBytes(currentLevel.levelId);
				// Replaces record 1 if it exists and otherwise adds the first record, so the store
				// keeps one record.
				if (rs.getNumRecords() > 0) {
					rs.setRecord(1, data, data.length);
				} else {
					rs.addRecord(data, data.length);
				}
				rs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the piece count followed by bodyId, posX and posY for each piece. This layout must
	 * stay in step with loadBoardLayout.
	 */
	private void saveBoardLayout() {
		try {
			// Saves the current pieces to this level's own store and replaces any earlier layout.
			RecordStore rs = RecordStore.open(boardKeyPrefix
					+ currentLevel.levelId, true);
			ByteArrayOutputStream aout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(aout);
			out.writeInt(pieces.size());
			for (int i = 0; i < pieces.size(); i++) {
				TangramPiece tp = (TangramPiece) pieces.get(i);
				out.writeInt(tp.bodyId);
				out.writeInt(tp.posX);
				out.writeInt(tp.posY);
			}
			byte[] data = aout.toByteArray();
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, data.length);
			} else {
				rs.addRecord(data, data.length);
			}
			rs.close();
			out.close();
			aout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
