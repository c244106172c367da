/*
 * Holds an editable text buffer, wraps it into lines and draws them inside the bounds, aligned
 * horizontally and vertically. Every instance shares one static caret: setFocused hands the caret
 * over and installs a TextInputConnection on the window, and that connection edits the buffer and
 * calls updateLines and setCursorPosition. In multiline mode updateLines must build lines before
 * the content width, content height or draw read them. The constructor sets up the paint first,
 * then sizes the input, stores the text, and finally sizes it again to the wrapped content.
 */
package com.cyrevo.module.textinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.cyrevo.base.GameView;
import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Bounds;
import com.cyrevo.module.Container;

import java.util.ArrayList;

public class TextInput extends Container {
    Paint textPaint = new Paint();
    Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();

    /**
     * One caret for all inputs; caret.input records the input that currently owns it, and only
     * that input draws it.
     */
    protected static BlinkingCaret caret = new BlinkingCaret();

    /**
     * Wrapped lines, with no newline characters in them; they stay null in single-line mode.
     */
    private String[] lines;

    /**
     * TextInputConnection appends to and deletes from this buffer directly.
     */
    StringBuffer text;
    private HorizontalAlign horizontalAlign = HorizontalAlign.LEFT;
    private VerticalAlign verticalAlign = VerticalAlign.CENTER;
    private boolean inputFocused;
    private boolean showCaret; // 是否显示文本光标
    private boolean softInput; // 是否需要通过软键盘获取输入

    // When multiline = true
    boolean dirty; // 是否需要重新构建字符串
    // 行间距
    private int lineSpacing = 5;
    // 是否支持多行
    // true-多行, false-单行
    private boolean multiline = true;

    private boolean pressed = false;

    /**
     * A value of -1 means no limit, for both maxWidth and maxLength;
     * TextInputConnection.commitText checks them.
     */
    int maxWidth = -1;
    // 输入最大字符数
    int maxLength = -1;

    // 默认最小字符数量
    private int minCharCount;

    public TextInput() {
        this("");
    }

    /**
     * 多行文本输入
     */
    public TextInput(String text) {
        this(text, true, false);
    }

    /**
     * resetTextPaint must run first so fontMetrics and measureText reflect the final text size
     * before sizing. A null text would already fail at text.length() here, before the null branch
     * below.
     */
    public TextInput(String text, boolean multiline, boolean softInput) {
        resetTextPaint();

        // Empty text is given room for four "N" characters, so if "N" measures 15 the width is 60;
        // a fresh container has height 0, so the font height is used instead.
        if (text.length() == 0) {
            minCharCount = 4;
            int width = minCharCount * measureText("N");
            int height = getHeight();
            if (height == 0) {
                height = fontMetrics.descent - fontMetrics.ascent;
            }
            setSize(width, height);
        } else {
            int width = measureText(text);
            int height = getFontHeight();
            setSize(width, height);
        }

        // 是否支持多行
        this.multiline = multiline;
        if (this.multiline) {
            dirty = true;
        } else {
            lines = null;
        }

        if (text == null) { // 传入文本为空
            this.text = null;
            lines = null;
            setCursorPosition(0);
        } else if (this.text == null || !this.text.equals(text)) { // 字符串需要更新
            this.text = new StringBuffer(text);
            dirty = true;
            setCursorPosition(this.text.length());
        }

        // 是否使用软键盘
        this.softInput = softInput;
        // inputMethodManager is set only here, so showSoftInput and toggleSoftInput do nothing for
        // inputs built without soft input.
        if (this.softInput) {
            GameView w = WindowRegistry.getCurrentWindow();
            inputMethodManager = (InputMethodManager) w.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        if (softInput) {
            showCaret = true;
        }

        // 重新布局文本
        updateLines(true);
        // Lines are rebuilt at the current width, then the input is resized to its content, with
        // setSize keeping the four-"N" minimum width.
        setSize(getContentWidth(), getContentHeight());
    }

    private int getVerticalOffset() {
        int offset = 0;
        if (verticalAlign != VerticalAlign.TOP) {
            if (verticalAlign == VerticalAlign.CENTER) {
                // The shift binds looser than the subtraction, so half of the spare height is
                // used: a height of 40 with content of 30 gives 5.
                offset = getHeight() - getContentHeight() >> 1;
            } else if (verticalAlign == VerticalAlign.BOTTOM) {
                offset = getHeight() - getContentHeight();
            }
        }
        return offset;
    }

    private int getContentWidth() {
        int w = 0;
        // Multiline mode needs lines already built, and the content width is the width of the
        // widest line.
        if (multiline) {
            for (int i = 0, count = lines.length; i < count; i++) {
                w = measureText(lines[i]) > w ? measureText(lines[i]) : w;
            }
        } else {
            w = measureText(text);
        }
        return w;
    }

    private int getContentHeight() {
        int height = 0;
        if (multiline) {
            // Each line adds the font height plus the spacing, except the last, which has no
            // spacing after it: with a font height of 25 and spacing of 5, three lines give 30 * 3
            // - 5 = 85.
            height = getLineHeight() * lines.length - lineSpacing;
        } else {
            height = getFontHeight();
        }
        return height;
    }

    /**
     * 行高
     */
    private int getLineHeight() {
        return (fontMetrics.descent - fontMetrics.ascent) + lineSpacing;
    }

    /**
     * 根据水平对齐方式获取字符串绘制坐标偏移值
     */
    private int getHorizontalOffset(CharSequence text) {
        int offset = 0;
        if (horizontalAlign != HorizontalAlign.LEFT) {
            if (horizontalAlign == HorizontalAlign.CENTER) {
                // With a width of 100 and text of 60, centering gives 20 and right alignment gives
                // 40; text wider than the box gives a negative offset.
                offset = getWidth() - measureText(text) >> 1;
            } else if (horizontalAlign == HorizontalAlign.RIGHT) {
                offset = getWidth() - measureText(text);
            }
        }
        return offset;
    }

    /**
     * 获取文本框内容
     */
    public final CharSequence getText() {
        return text;
    }

    /**
     * 获取文本框内文字高度
     */
    public final int getFontHeight() {
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * 显示软键盘
     */
    public final void showSoftInput() {
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(WindowRegistry.getCurrentWindow(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 切换软键盘状态
     */
    public final void toggleSoftInput() {
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The touch is taken only if super did not consume it. Once pressed on ACTION_DOWN inside the
     * bounds, every event is claimed until ACTION_UP or ACTION_CANCEL.
     */
    @Override
    public final byte onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        byte consumed = super.onTouchEvent(event);
        // The press is tracked only when super left the event unconsumed; pressed persists between
        // calls so that later move and up events are claimed.
        if (consumed == 0) {
            Bounds bounds = getBounds();
            float x = event.getX();
            float y = event.getY();
            if (action == MotionEvent.ACTION_DOWN && bounds.hitTest((int) x, (int) y)) {
                pressed = true;
                if (softInput) { // 点击获取焦点，并显示软键盘
                    setFocused(true);
                    GameView w = WindowRegistry.getCurrentWindow();
                    w.requestFocus();
                    showSoftInput();
                }

            }
            if (pressed) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    pressed = false;
                }
                consumed = (byte) 1;
            } else {
                consumed = (byte) 0;
            }

        }
        return consumed;
    }

    public final int measureText(CharSequence text) {
        // The float width is truncated to an int, so widths summed over substrings can differ
        // slightly from the width of the whole string.
        return (int) textPaint.measureText(text, 0, text.length());
    }

    /**
     * 设置文本光标位置
     */
    public final void setCursorPosition(int position) {
        // position must lie between 0 and the text length for substring to work; the caret offset
        // is measured from the start of the whole text, and multiline draw later replaces it with
        // a measurement along the cursor's line.
        caret.cursorIndex = position;
        if (text != null) {
            caret.left = measureText(text.substring(0, position));
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        drawBackground(canvas);
        updateLines(false);

        // drawText
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height, Region.Op.INTERSECT);
        // In multiline mode the caret is drawn on the line that holds the cursor, at that line's x
        // and top.
        if (multiline) {
            if (getWidth() > 0 && getHeight() > 0) {
                // ascent is negative, so its negation is the distance from the line top down to
                // the baseline.
                int baseline = -fontMetrics.ascent; // BaseLine
                int lineHeight = getLineHeight();
                int lineNum = lines.length;
                int verticalOffset = getVerticalOffset();

                int x2 = x;
                int y2 = y + verticalOffset;
                int caretX = x2, caretY = y2;
                int start = 0; // index in text of the line's first character

                for (int i = 0; i < lineNum; i++) {
                    int horizontalOffset = getHorizontalOffset(lines[i]);
                    x2 = x + horizontalOffset;
                    drawText(canvas, lines[i], x2, y2 + baseline + i * lineHeight, textPaint);
                    // the shared caret is placed only by the focused input
                    if (inputFocused && caret.cursorIndex >= start && caret.cursorIndex <= start + lines[i].length()) {
                        // A cursor at the boundary between two soft-wrapped lines matches both
                        // lines, and the later one wins: for "abcdef" wrapped as "abc" and "def",
                        // cursor 3 lands at the start of "def".
                        caret.left = measureText(lines[i].substring(0, caret.cursorIndex - start));
                        caretX = x2;
                        caretY = y2 + i * lineHeight;
                    }
                    start += lines[i].length();
                    // a line that ended at a "\n" is followed by it in text
                    if (start < text.length() && text.charAt(start) == '\n') {
                        // Skipping the newline keeps start aligned with indices in text, since
                        // lines hold no newline characters.
                        start++;
                    }
                }

                if (showCaret && inputFocused) {
                    // The caret is drawn relative to the top-left of its line, so the translation
                    // is undone afterwards and the rest of the drawing is unaffected.
                    canvas.translate(caretX, caretY);
                    caret.draw(canvas);
                    canvas.translate(-caretX, -caretY);
                }
            }
        } else {
            if (getWidth() > 0 && getHeight() > 0) {
                int baseline = -fontMetrics.ascent;
                // In single-line mode caret.left comes from setCursorPosition, measured over the
                // whole text.
                String txt = text.toString();
                int horizontalOffset = getHorizontalOffset(txt);
                int verticalOffset = getVerticalOffset();
                int x2 = x + horizontalOffset;
                int y2 = y + verticalOffset;
                drawText(canvas, txt, x2, y2 + baseline, textPaint);
                if (showCaret && inputFocused) {
                    canvas.translate(x2, y2);
                    caret.draw(canvas);
                    canvas.translate(-x2, -y2);
                }
            }
        }
        canvas.restore();

        drawChildren(canvas);
    }

    /**
     * 绘制字符串
     */
    public void drawText(Canvas canvas, String msg, int x, int y, Paint paint) {
        canvas.drawText(msg, x, y, paint);
    }

    @Override
    public final void setPaint(Paint paint) {
        // The font metrics and the caret height follow the new paint, and dirty makes the next
        // draw rewrap the lines at the new text size.
        textPaint = paint;
        fontMetrics = textPaint.getFontMetricsInt();
        caret.setSize(caret.width, getFontHeight());
        dirty = true;
    }

    public final void setFocused(boolean focus) {
        // The first check handles only the change from focused to unfocused: it releases the caret
        // and clears the window's input connection.
        if (!inputFocused || focus) {

        } else { // 从focused转换到not focused
            caret.input = null;
            GameView w = WindowRegistry.getCurrentWindow();
            w.setInputConnection(null);
        }

        if (!inputFocused && focus) {
            // The previous owner is unfocused first, which clears the window's connection, so the
            // new connection set below must come after this step.
            if (caret.input != null) {
                caret.input.setFocused(false);
            }
            caret.input = this;
            if (text != null) {
                setCursorPosition(text.length());
            }

            // 获取焦点，处理键盘
            GameView w = WindowRegistry.getCurrentWindow();
            TextInputConnection connection = new TextInputConnection(this);
            w.setInputConnection(connection);

        }
        // The flag is assigned last so that both checks above test the old state.
        inputFocused = focus;
    }

    /**
     * 最大字符宽度
     */
    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final void updateLines(boolean force) {
        // Wrapping runs only for multiline inputs that are dirty or forced; null text leaves the
        // old lines in place but still clears dirty.
        if ((dirty || force) && multiline) {
            int contentWidth = getWidth();
            if (text != null) {
                CharSequence string = text;
                ArrayList lines = new ArrayList();
                int offset = 0;
                int stringLength;
                do {
                    stringLength = string.length();
                    TextLine textLine = new TextLine();
                    // Each pass takes the rest of the text from offset and ends the line at the
                    // first newline or at the wrap width, whichever comes first.
                    String s = string.toString().substring(offset, stringLength);
                    int index = s.indexOf("\n");
                    int subStringLastIndex;
                    if (index == -1) {
                        subStringLastIndex = s.length();
                        textLine.hardBreak = true;
                    } else {
                        subStringLastIndex = index;
                    }
                    textLine.length = textPaint.breakText(s, 0, subStringLastIndex, true,
                            contentWidth, null);
                    if (textLine.length < subStringLastIndex) {
                        // A line cut short by the width is followed by no newline, so nothing is
                        // skipped after it.
                        textLine.hardBreak = true;
                    }
                    stringLength = offset + textLine.getLength();
                    lines.add(string.subSequence(offset, stringLength).toString());
                    offset += textLine.getLength();
                    // For "ab\ncd" at a wide width, the first pass yields "ab" with hardBreak
                    // false and moves offset to 3, past the newline. The second pass yields "cd",
                    // whose end reaches the length of 5, so the loop stops with ["ab", "cd"].
                    offset = textLine.isHardBreak() ? offset : offset + 1;
                } while (stringLength != string.length());

                this.lines = (String[]) lines.toArray(new String[lines.size()]);
            }
            dirty = false;
        }
    }

    // 输入法管理器
    private InputMethodManager inputMethodManager;

    @Override
    public final void onVisibleFocusChanged(boolean gainFocus, int direction, Rect previouslyFocused) {
        super.onVisibleFocusChanged(gainFocus, direction, previouslyFocused);
        // Losing focus drops the input focus.
        if (!gainFocus) {
            setFocused(false);
        }
    }

    public void resetTextPaint() {
        // The constructor calls this before it sizes the input, so an override such as the one in
        // TextInputField sets the text size that sizing uses.
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(21F);
        fontMetrics = textPaint.getFontMetricsInt();
        caret.setSize(caret.width, getFontHeight());
        dirty = true;
    }

    @Override
    public final void setSize(int w, int h) {
        // The width never drops below four "N" widths, and any change in width marks the lines for
        // rewrapping on the next draw.
        if (w < (measureText("N") * 4)) {
            w = measureText("N") * 4;
        }
        if (w != getWidth()) {
            dirty = true;
        }
        super.setSize(w, h);
    }

    @Override
    public final Paint getPaint() {
        return textPaint;
    }

}
