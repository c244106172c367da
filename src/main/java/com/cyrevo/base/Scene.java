package com.cyrevo.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * A scene holds one linked child scene (parent) plus a list of extra screens, each with its own
 * flags. Lifecycle, key and touch calls go to the linked scene first.
 */
public abstract class Scene extends WindowDelegate implements GameScreen {
    private Scene parent;
    private boolean attached;
    private Scene owner;
    private ArrayList children = new ArrayList();
    private ArrayList childFlags = new ArrayList();
    private SceneFlags flags;

    /**
     * 事件动作等于key且为返回键时返回true
     */
    public static boolean isBackKey(KeyEvent e, int key) {
        return e.getAction() == key && e.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    {
        flags = new SceneFlags(this);
    }

    public final void addChild(GameScreen screen) {
        SceneFlags queue = new SceneFlags(this);
        children.add(screen);
        childFlags.add(queue);
    }

    /**
     * Stops and unlinks the old linked scene before linking and resuming the new one. While
     * attached is false, drawOverlay and recycle do not walk down the link.
     */
    public final void setChildScene(Scene screen) {
        attached = false;
        if (parent != null) {
            parent.onStop();
            parent.owner = null;
        }
        parent = screen;
        if (parent != null) {
            parent.owner = this;
            parent.onResume();
        }
        attached = true;
    }

    @Override
    public final void onFocusChanged(boolean b, int i, Rect rect) {
        Scene scene = this;
        // Walks the linked chain until a scene has activeEnabled off or has no link.
        while (scene.flags.activeEnabled) {
            int size = scene.children.size();
            for (int j = 0; j < size; j++) {
                SceneFlags flags = (SceneFlags) scene.childFlags.get(j);
                if (flags.activeEnabled) {
                    GameScreen screen = (GameScreen) scene.children.get(j);
                    screen.onFocusChanged(b, i, rect);
                }
            }
            if (scene.parent == null) return;
            scene = scene.parent;
        }
    }

    public void onGameResumed() {
        if (parent != null)
            parent.onGameResumed();
    }

    /**
     * The linked scene gets the key first; a nonzero result means handled and stops the search.
     */
    public final byte dispatchKey(KeyEvent event) {
        byte result = 0;
        if (!flags.keyEnabled) return result;
        if (parent != null) {
            result = parent.dispatchKey(event);
            if (result != 0) return result;
        }
        return onKeyEvent(event);
    }

    @Override
    public final byte onTouchMove(MotionEvent e) {
        if (!flags.touchEnabled) return (byte) 0;
        if (parent != null) {
            byte result = parent.onTouchMove(e);
            if (result != 0) return result;
        }
        // Extra screens are tried last-added first. The first nonzero result ends the loop, but
        // this scene's own onTouchEvent result is returned.
        for (int i = children.size() - 1; i >= 0; i--) {
            SceneFlags flags = (SceneFlags) childFlags.get(i);
            if (flags.touchEnabled) {
                GameScreen child = (GameScreen) children.get(i);
                byte result = child.onTouchMove(e);
                if (result != 0) break;
            }
        }
        return onTouchEvent(e);
    }

    @Override
    public final void drawOverlay(Canvas PortCanvas) {
        Scene scene = this;
        // Each scene draws itself, then its enabled screens, then steps to its linked scene, so
        // linked scenes paint on top.
        while (scene.flags.drawEnabled) {
            scene.draw(PortCanvas);
            int size = scene.children.size();
            for (int j = 0; j < size; j++) {
                SceneFlags flags = (SceneFlags) scene.childFlags.get(j);
                if (flags.drawEnabled) {
                    GameScreen child = (GameScreen) scene.children.get(j);
                    child.drawOverlay(PortCanvas);
                }
            }
            if (scene.parent == null) return;
            if (!scene.attached) return;
            scene = scene.parent;
        }
    }

    /**
     * Ignores linking a scene to itself, which would make a loop in the chain walks.
     */
    public final void setOwner(Scene scene) {
        if (this == scene) return;
        owner = scene;
        if (owner != null)
            owner.setChildScene(this);
    }

    public void onResume() {
        if (parent != null)
            parent.onResume();
    }

    public void onGamePaused() {
        if (parent != null)
            parent.onGamePaused();
    }

    public void onStop() {
        if (parent != null)
            parent.onStop();
    }

    @Override
    public final void recycle() {
        Scene scene = this;
        // Same walk as drawOverlay, but calls update and stops where updateEnabled is off.
        while (scene.flags.updateEnabled) {
            scene.update();
            int size = scene.children.size();
            for (int j = 0; j < size; j++) {
                SceneFlags flags = (SceneFlags) scene.childFlags.get(j);
                if (flags.updateEnabled) {
                    GameScreen screen = (GameScreen) scene.children.get(j);
                    screen.recycle();
                }
            }
            if (scene.parent == null) return;
            if (!scene.attached) return;
            scene = scene.parent;
        }
    }

    /**
     * A linked scene unlinks instead of going back and always reports true. Only a free scene asks
     * the host to go back.
     */
    public final boolean handleBack() {
        boolean status = true;
        if (parent != null || owner != null) {
            clearChildren();
            status = true;
        } else {
            status = goBack();
        }
        return status;
    }

    public final Scene getChildScene() {
        return parent;
    }

    public final Scene getOwner() {
        return owner;
    }

    public final void restart() {
        changeScreen(this, (byte) 1);
    }

    /**
     * Clears the whole linked chain below this scene, then detaches from the owner.
     */
    public final void clearChildren() {
        boolean gc = false;
        if (parent != null) {
            parent.clearChildren();
            parent = null;
            gc = true;
        }
        if (owner != null) {
            owner.setChildScene(null);
            owner = null;
            gc = true;
        }
        if (gc)
            System.gc();
    }
}
