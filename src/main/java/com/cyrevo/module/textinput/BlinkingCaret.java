package com.cyrevo.module.textinput;

// Blinking Caret of TextInput
public final class BlinkingCaret extends CaretView {

    // 文本光标位置
    int cursorIndex;

    /**
     * Holds cursorIndex, the character index the caret sits at, set by setCursorPosition.
     */
    public BlinkingCaret() {
    }
}
