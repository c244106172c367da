/*
 * Skins a Pressable with one of two sprites, each drawn through a Painter layer that reads this
 * object's sprite fields. The constructor shows firstLayer and takes the first sprite's size. A
 * DualStateSelector is attached only when two different sprites are given, and it switches between
 * firstLayer and secondLayer. The setters replace a sprite together with its layer and rebuild a
 * selector that is already attached.
 */
package com.cyrevo.module;

import com.cyrevo.module.sprite.Sprite;

public final class DualStateDrawable extends Pressable {
    Sprite first;
    Sprite second;
    Painter firstLayer;
    Painter secondLayer;

    public DualStateDrawable(Sprite sprite) {
        this(sprite, sprite);
    }

    public DualStateDrawable(Sprite normal, Sprite pressed) {
        if (normal != null) {
            first = normal;
            firstLayer = new NormalFirstLayer(this);
        }
        if (pressed != null) {
            second = pressed;
            secondLayer = new NormalSecondLayer(this);
        }
        // The one-argument constructor passes the same sprite twice, so it gets no selector.
        if (normal != pressed) {
            attachSelector();
        }
        setSkin(firstLayer);
        if (first != null) {
            // The size comes from the first sprite only; with a null first sprite, no size is set
            // here.
            setSize(first.getWidth(), first.getHeight());
        }
    }

    private void attachSelector() {
        setStateSelector(new DualStateSelector(this));
    }

    public final Sprite getFirst() {
        return first;
    }

    public final Sprite getSecond() {
        return second;
    }

    public final void setFirst(Sprite normal) {
        if (normal == null) {
            first = null;
            firstLayer = null;
            setSkin(firstLayer);
        } else {
            first = normal;
            firstLayer = new ActiveFirstLayer(this);
            setSkin(firstLayer);
        }
        // The selector is rebuilt only when getStateSelector returns non-null.
        if (getStateSelector() != null) {
            attachSelector();
        }
    }

    /**
     * Unlike setFirst, this does not call setSkin; the new layer is used only once the selector
     * returns secondLayer.
     */
    public final void setSecond(Sprite pressed) {
        if (pressed == null) {
            second = null;
            secondLayer = null;
        } else {
            second = pressed;
            secondLayer = new ActiveSecondLayer(this);
        }
        if (getStateSelector() != null) {
            attachSelector();
        }
    }
}
