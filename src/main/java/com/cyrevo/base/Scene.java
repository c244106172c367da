/*
 * Scenes form a chain through childScene and owner links, and each scene also keeps GameScreen
 * children, each with a SceneFlags entry at the same index. updateAll, drawOverlay and
 * onFocusChanged walk the chain in a loop from this scene, visiting each scene's enabled children
 * before moving down. Key and touch dispatch recurse instead and stop at the first nonzero result.
 * The base lifecycle methods pass calls down the chain. setChildScene, setOwner and clearChildren
 * keep both link directions in step.
 */
package com.cyrevo.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * A scene holds one linked child scene plus a list of extra screens, each with its own
 * flags. Lifecycle, key and touch calls go to the linked scene first.
 */
public abstract class Scene extends WindowDelegate implements GameScreen {
    private Scene childScene;
    private boolean attached;
    private Scene owner;
    /**
     * children and childFlags are parallel lists: index i in one matches index i in the other.
     * Only addChild adds to them, and it adds to both, so they stay the same length.
     */
    private ArrayList children = new ArrayList();
    private ArrayList childFlags = new ArrayList();
    private SceneFlags flags;

    /**
     * 事件动作等于key且为返回键时返回true
     */
    public static boolean isBackKey(KeyEvent e, int action) {
        return e.getAction() == action && e.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    {
        flags = new SceneFlags(this);
    }

    public final void addChild(GameScreen screen) {
        SceneFlags childFlag = new SceneFlags(this);
        children.add(screen);
        childFlags.add(childFlag);
    }

    /**
     * Stops and unlinks the old linked scene before linking and resuming the new one. While
     * attached is false, drawOverlay and updateAll do not walk down the link.
     */
    public final void setChildScene(Scene screen) {
        attached = false;
        if (childScene != null) {
            childScene.onStop();
            childScene.owner = null;
        }
        childScene = screen;
        if (childScene != null) {
            childScene.owner = this;
            childScene.onResume();
        }
        attached = true;
    }

    @Override
    public final void onFocusChanged(boolean hasFocus, int direction, Rect rect) {
        Scene scene = this;
        // The walk stops at the first scene whose activeEnabled is off, so scenes linked below it
        // get no focus calls either. Unlike drawOverlay, it does not check attached.
        while (scene.flags.activeEnabled) {
            int size = scene.children.size();
            for (int j = 0; j < size; j++) {
                SceneFlags childFlag = (SceneFlags) scene.childFlags.get(j);
                if (childFlag.activeEnabled) {
                    GameScreen screen = (GameScreen) scene.children.get(j);
                    screen.onFocusChanged(hasFocus, direction, rect);
                }
            }
            if (scene.childScene == null) return;
            scene = scene.childScene;
        }
    }

    public void onGameResumed() {
        if (childScene != null)
            childScene.onGameResumed();
    }

    /**
     * A nonzero byte from the linked scene counts as handled and is returned at once; otherwise
     * this scene's onKeyEvent decides. Children in the list never receive key events.
     */
    public final byte dispatchKey(KeyEvent event) {
        byte result = 0;
        if (!flags.keyEnabled) return result;
        if (childScene != null) {
            result = childScene.dispatchKey(event);
            if (result != 0) return result;
        }
        return onKeyEvent(event);
    }

    @Override
    public final byte dispatchTouch(MotionEvent e) {
        if (!flags.touchEnabled) return (byte) 0;
        if (childScene != null) {
            byte result = childScene.dispatchTouch(e);
            if (result != 0) return result;
        }
        // Children are tried from last added to first, so later ones see the touch first. The
        // first nonzero result stops the loop, but its value is not returned; onTouchEvent still
        // runs and supplies the result.
        for (int i = children.size() - 1; i >= 0; i--) {
            SceneFlags childFlag = (SceneFlags) childFlags.get(i);
            if (childFlag.touchEnabled) {
                GameScreen child = (GameScreen) children.get(i);
                byte result = child.dispatchTouch(e);
                if (result != 0) break;
            }
        }
        return onTouchEvent(e);
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        Scene scene = this;
        // Each scene draws itself, then its children, then the linked scene, so scenes lower in
        // the chain appear on top.
        while (scene.flags.drawEnabled) {
            scene.draw(canvas);
            int size = scene.children.size();
            for (int j = 0; j < size; j++) {
                SceneFlags childFlag = (SceneFlags) scene.childFlags.get(j);
                if (childFlag.drawEnabled) {
                    GameScreen child = (GameScreen) scene.children.get(j);
                    child.drawOverlay(canvas);
                }
            }
            if (scene.childScene == null) return;
            if (!scene.attached) return;
            scene = scene.childScene;
        }
    }

    public final void setOwner(Scene scene) {
        // Linking a scene to itself is ignored. Otherwise, the owner's setChildScene stops
        // whatever child it had and resumes this one.
        if (this == scene) return;
        owner = scene;
        if (owner != null)
            owner.setChildScene(this);
    }

    public void onResume() {
        if (childScene != null)
            childScene.onResume();
    }

    public void onGamePaused() {
        if (childScene != null)
            childScene.onGamePaused();
    }

    public void onStop() {
        if (childScene != null)
            childScene.onStop();
    }

    @Override
    public final void updateAll() {
        Scene scene = this;
        while (scene.flags.updateEnabled) {
            scene.update();
            int size = scene.children.size();
            for (int j = 0; j < size; j++) {
                SceneFlags childFlag = (SceneFlags) scene.childFlags.get(j);
                if (childFlag.updateEnabled) {
                    GameScreen screen = (GameScreen) scene.children.get(j);
                    screen.updateAll();
                }
            }
            if (scene.childScene == null) return;
            if (!scene.attached) return;
            scene = scene.childScene;
        }
    }

    /**
     * A scene with any link is unlinked in both directions and reports true. Only an unlinked
     * scene asks the host's goBack, which can return false.
     */
    public final boolean handleBack() {
        boolean status = true;
        if (childScene != null || owner != null) {
            clearChildren();
            status = true;
        } else {
            status = goBack();
        }
        return status;
    }

    public final Scene getChildScene() {
        return childScene;
    }

    public final Scene getOwner() {
        return owner;
    }

    public final void restart() {
        changeScreen(this, (byte) 1);
    }

    /**
     * Clears links downward first, then detaches from the owner through its setChildScene, which
     * also calls this scene's onStop. System.gc runs only if a link was cut.
     */
    public final void clearChildren() {
        boolean gc = false;
        if (childScene != null) {
            childScene.clearChildren();
            childScene = null;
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
