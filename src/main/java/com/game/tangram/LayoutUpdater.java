/*
 * Waits until both the header layer and the board layer report active. It then sets trayArea to
 * the strip from just above the header's bottom down to the board layer's top, and centres
 * boardArea in that strip. Last, it grows trayArea so it covers boardArea. Until both flags are
 * true, each flag follows that layer's latest report; once both are true, later reports are
 * ignored and the tray is not recomputed.
 */
package com.game.tangram;

import com.cyrevo.module.ActiveListener;
import com.cyrevo.module.Bounds;
import com.cyrevo.module.Component;

final class LayoutUpdater
        implements ActiveListener {

    final TangramScreen game;
    boolean headerReady;
    boolean boardReady;

    LayoutUpdater(TangramScreen game) {
        this.game = game;
    }

    @Override
    public final void onActiveChanged(Component source, boolean active) {
        if ((!headerReady || !boardReady)) {
            if (source == game.uiLayer) {
                headerReady = active;
            } else if (source == game.boardLayer) {
                boardReady = active;
            }
            // Once both layers are placed, the tray fills the space between them
            if (headerReady && boardReady) {
                // The tray starts trayOverlap pixels above the bottom of the header, so the two
                // overlap.
                int y = game.uiLayer.getY() + game.uiLayer.getHeight() - game.renderSettings.trayOverlap;
                int by = game.boardLayer.getY();
                game.trayArea = new Bounds(0, y, game.getViewWidth(), by - y);
                game.boardArea.setPosition(
                        game.trayArea.x + game.trayArea.width / 2 - game.boardArea.width / 2,
                        game.trayArea.y + game.trayArea.height / 2 - game.boardArea.height / 2);
                // These four checks grow the tray to cover the board. For example, a tray 300 high
                // with a 400-high board puts boardArea.y 50 above trayArea.y, so the tray moves up
                // 50 and its height becomes 400.
                if (game.trayArea.x > game.boardArea.x) {
                    game.trayArea.x = game.boardArea.x;
                }
                if (game.trayArea.width < game.boardArea.width) {
                    game.trayArea.width = game.boardArea.width;
                }
                if (game.trayArea.y > game.boardArea.y) {
                    game.trayArea.y = game.boardArea.y;
                }
                if (game.trayArea.height < game.boardArea.height) {
                    game.trayArea.height = game.boardArea.height;
                }
            }
        }
    }

}
