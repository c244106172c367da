/*
 * Draws the play area in layers, each painting over the ones before it. The target board is drawn
 * first, shifted one view width to the right. Next come the current level at the view's own
 * position, then the board overlay, then the pieces, and last the top overlay.
 */
package com.game.tangram;

import android.graphics.Canvas;

import com.cyrevo.module.Component;

final class BoardView extends Component {

    final TangramScreen game;
    Level board;

    /**
     * The view builds its own Level from levelId and keeps it in board; this is the layer drawn
     * shifted.
     */
    public BoardView(TangramScreen game, int levelId) {
        this.game = game;
        this.board = new Level(levelId);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The target board is drawn offset by getViewWidth, and the translation is undone before
        // the next layer.
        canvas.translate(this.x + this.getViewWidth(), this.y);
        TangramScreen.drawBackground(canvas, this.game);
        game.drawBoard(canvas, this.board);
        canvas.translate(-(this.x + this.getViewWidth()), -this.y);

        canvas.translate(this.x, this.y);
        TangramScreen.drawBackground(canvas, this.game);
        game.drawLevel(canvas);
        canvas.translate(-this.x, -this.y);

        game.boardRoot.drawOverlay(canvas);

        canvas.translate(this.x, this.y);
        game.drawPieces(canvas);
        canvas.translate(-this.x, -this.y);

        game.overlay.drawOverlay(canvas);
    }
}
