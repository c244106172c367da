/*
 * Receives input-method events for the focused TextInput and edits its buffer only at the end,
 * whatever the cursor index. Committed text is appended if it fits the width and length limits,
 * and the delete key removes the last character. After either edit the lines are rewrapped and the
 * caret moves to the end of the text.
 */
package com.cyrevo.module.textinput;

import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import com.cyrevo.base.WindowRegistry;

final class TextInputConnection extends BaseInputConnection {

    final TextInput textInput;

    public TextInputConnection(TextInput textInput) {
        super(WindowRegistry.getCurrentWindow(), false);
        this.textInput = textInput;
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        if (textInput.maxWidth != -1) {
            // The limit compares the sum of the two measured widths; input that would overflow is
            // dropped, yet true is still returned.
            if (textInput.measureText(textInput.text) + textInput.measureText(text) > textInput.maxWidth) {
                return true;
            }
        }

        // With a maxLength of 10 and 8 characters present, committing "abc" gives 11, so the text
        // is not appended.
        if ((textInput.maxLength == -1) || ((textInput.text.length() + text.length()) <= textInput.maxLength)) {
            // 输入文字合法
            // 将字符加入现有字符后面
            textInput.text.append(text);
            textInput.updateLines(true);
            textInput.setCursorPosition(textInput.text.length());
        }
        return true;
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();

        if (keyAction == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL: {
                    int index = textInput.text.length();
                    // Delete does nothing on empty text, and otherwise removes the final
                    // character.
                    if (index - 1 >= 0) {
                        textInput.text.delete(index - 1, index);
                        textInput.updateLines(true);
                        textInput.setCursorPosition(textInput.text.length());
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // The event is always passed on to the base connection after any local edit.
        return super.sendKeyEvent(event);
    }
}
