/*
 * A single-line input that always uses the soft keyboard, with text size 28; it can be created
 * only through the no-argument constructor, which starts it empty.
 */
package com.cyrevo.module.textinput;

public class TextInputField extends TextInput {

    public TextInputField() {
        this("");
    }

    private TextInputField(String s) {
        super(s, false, true);
    }

    @Override
    public final void resetTextPaint() {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(28F);
        fontMetrics = textPaint.getFontMetricsInt();
        dirty = true;
        caret.setSize(caret.width, getFontHeight());
    }
}
