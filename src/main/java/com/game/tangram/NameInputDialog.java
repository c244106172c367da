/*
 * Scene for typing a name. The constructor builds the text field and a two-frame OK button.
 * onResume adds both, places background image 13, then sizes and centres the field inside
 * nameFieldRect. It focuses the field, shows the soft keyboard, and pins OK to the field's right
 * edge. Pressing OK plays a sound, and releasing it saves the name through NameConfirmListener.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrevo.base.Scene;
import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.sprite.SpriteSheet;
import com.cyrevo.module.textinput.TextInputField;

final class NameInputDialog extends Scene { 

    final NameEntryScreen entryScreen; 
    TextInputField nameField;

    int drawX;
    int drawY;
    SpriteSheet okButtonSheet;
    DualStateDrawable okButton;

    NameInputDialog(NameEntryScreen screen) {
        this.nameField = new NameTextField(this);

        // Sheet 14 is split into a 1 by 2 grid; its two frames become the button's first and
        // second states.
        this.okButtonSheet = new SpriteSheet(14).setGrid(1, 2); 
        this.okButton = new DualStateDrawable(okButtonSheet.getFrame(0), okButtonSheet.getFrame(1)); 

        this.entryScreen = screen;
    }

    @Override
    public final byte onKeyEvent(KeyEvent e) {
        return 1;
    }

    @Override
    public final byte onTouchEvent(MotionEvent e) {
        return 1;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawBitmap(ImageLoader.getBitmap(13), this.drawX, this.drawY, null);
    }

    @Override
    public final void onResume() {
        super.onResume();

        this.addChild(this.nameField);
        this.addChild(this.okButton);
        // Dialog background is centred horizontally and placed at a third of the height
        int gx = this.getViewWidth() - ImageLoader.getWidth(13);
        int gy = (this.getViewHeight() - ImageLoader.getHeight(13)) / 3;
        // Example: a 480-wide view and a 300-wide image give gx 180 and drawX 90. The y position
        // is a third of the spare height, not half.
        int targetX = gx >> 1;
        int targetY = gy;
        this.drawX = targetX;
        this.drawY = targetY;

        nameField.setPaint(RankScene.createTextPaint()); 

        this.nameField.setMaxWidth(RankScene.nameColumnWidth); 
        this.nameField.setSize(this.entryScreen.game.renderSettings.nameFieldRect.width,
                this.entryScreen.game.renderSettings.nameFieldRect.height); 

        // nameFieldRect is relative to the dialog's corner, and the field is centred inside it.
        // With rect x 20 and a field as wide as the rect, the field lands at drawX + 20.
        targetX = this.entryScreen.game.renderSettings.nameFieldRect.x + (this.entryScreen.game.renderSettings.nameFieldRect.width
                - this.nameField.getWidth() >> 1) + this.drawX;
        targetY = this.entryScreen.game.renderSettings.nameFieldRect.y + (this.entryScreen.game.renderSettings.nameFieldRect.height
                - this.nameField.getHeight() >> 1) + this.drawY;

        this.nameField.setPosition(targetX, targetY);
        this.nameField.setFocused(true);
        WindowRegistry.getCurrentWindow().requestFocus();
        this.nameField.showSoftInput();

        // The button's right edge lines up with the field's right edge, and the button is centred
        // vertically on the field.
        this.okButton.setPosition(this.nameField.getX() + this.nameField.getWidth() - this.okButton.getWidth(),
                this.nameField.getY() + this.nameField.getHeight() / 2 - this.okButton.getHeight() / 2);
        okButton.setReleaseListener(new NameConfirmListener(this)); 
        this.okButton.setPressListener(new CancelNameListener(this)); 
    }

}
