/*
 * Draws the three-row table from RankScene.records. Each row gets a badge frame, a centred name
 * and a right-aligned score, and the row at RankScene.highlightRow also gets an underline. The
 * painter's Paint is swapped for RankScene.createTextPaint() while drawing and restored at the
 * end.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import com.cyrevo.base.Painter;
import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Component;

final class RankListPanel extends Component {

    private final RankScene rankScene;
    private final Painter painter;
    private final FontConfig config;

    RankListPanel(RankScene rankScene, Painter painter, FontConfig config) {
        this.rankScene = rankScene;
        this.painter = painter;
        this.config = config;
    }

    @Override
    public final void draw(Canvas canvas) {
        Painter g = painter;
        Paint paint = g.getPaint();
        Paint settings = RankScene.createTextPaint();
        g.setPaint(settings);
        Paint.FontMetrics metrics = settings.getFontMetrics();
        // These metrics are read while the paint still has the name font size set by
        // createTextPaint. Both the name and the score baselines are therefore placed with
        // name-font metrics.
        int ascent = (int) (-metrics.ascent);
        int textHeight = (int) (metrics.descent - metrics.ascent);
        int strideY = getHeight() / 3;
        int badgeWidth = ImageLoader.getWidth(103) / 3;
        int badgeHeight = ImageLoader.getHeight(103);
        settings.setTextSize(config.rankScoreFontSize);
        float testTextWidth = settings.measureText("0");
        // Reserves room for five digits. If "0" measures 12 px, the score column is 60 px, and a
        // 300-px panel with a 60-px badge leaves 180 px for names.
        float scoreWidth = testTextWidth * 5f;
        // Leaves the width between the badge and the score column for the names. It is also
        // published as RankScene.nameColumnWidth.
        int nameColumnWidth = RankScene.nameColumnWidth = getWidth() - badgeWidth - (int) scoreWidth;
        for (int i = 0; i < 3; i++) {
            int dx = this.x;
            int dy = this.y;
            dy += i * strideY;
            dy += (strideY - badgeHeight) >> 1;
            // Row i uses the i-th of three side-by-side frames in image 103, each one third of its
            // width. The frame is centred vertically in its third of the panel height.
            g.drawBitmapClippedOp(ImageLoader.getBitmap(103), i * badgeWidth, 0, badgeWidth, badgeHeight, dx, dy, Region.Op.INTERSECT);
            dx = this.x + badgeWidth;
            dx += nameColumnWidth / 2;
            dy = this.y + ascent;
            dy += i * strideY;
            // Centres the text box in the row. With strideY 60, textHeight 20 and ascent 16, the
            // baseline lands 16 + 20 = 36 px below the row top.
            dy += (strideY - textHeight) >> 1;
            settings.setTextAlign(Paint.Align.CENTER);
            settings.setTextSize(config.rankUserNameFontSize);
            g.drawOutlinedText(RankScene.records[i][0]
                    , dx, dy, RankScene.nameColor);
            dx = this.x + getWidth();
            settings.setTextAlign(Paint.Align.RIGHT);
            settings.setTextSize(config.rankScoreFontSize);
            g.drawOutlinedText(RankScene.records[i][1]
                    , dx, dy, 0xffff6321);
            // blinking underline below the newly placed record
            if (RankScene.highlightRow != i || (WindowRegistry.getCurrentWindow().getFrameCount() % 10) < 6)
                continue;
            // The line is drawn only while frameCount % 10 is 6 to 9, so it shows on four of every
            // ten frames. It runs the full panel width along the badge's bottom edge.
            int startX = this.x;
            int startY = this.y + i * strideY;
            startY += (strideY - badgeHeight) >> 1;
            startY += badgeHeight;
            settings.setColor(0xffffffff);
            canvas.drawLine(startX, startY, startX + getWidth()
                    , startY, settings);
        }
        g.setPaint(paint);
    }

    @Override
    public final int getWidth() {
        // Both sizes follow r2 minus 20, so the row stride and the centring in RankScene.onResume
        // change together with r2.
        return config.r2.width - 20;
    }

    @Override
    public final int getHeight() {
        return config.r2.height - 20;
    }

}
