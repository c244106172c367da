/*
 * Forwards input-method calls to the InputConnection set with setDelegate, and falls back to
 * BaseInputConnection's own behaviour while no delegate is set. Each override reads delegate on
 * every call, so setDelegate can swap or clear the target at any time and the next call follows
 * the new value. The false passed to the super constructor marks the view as not a full editor,
 * which governs how the base class handles text in fallback mode.
 */
package com.cyrevo.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

public final class InputConnectionWrapper extends BaseInputConnection {
    private InputConnection delegate;

    public InputConnectionWrapper(View view) {
        super(view, false);
    }

    /**
     * Passing null sends every method back to the base-class behaviour; the previous delegate is
     * only dropped, not closed or notified.
     */
    public final void setDelegate(InputConnection ic) {
        delegate = ic;
    }

    @Override
    public final boolean beginBatchEdit() {
        // beginBatchEdit and endBatchEdit each pick their target at call time, so swapping the
        // delegate between them sends the end to a different connection than the begin.
        return delegate != null ? delegate.beginBatchEdit() : super.beginBatchEdit();
    }

    @Override
    public final boolean clearMetaKeyStates(int states) {
        return delegate != null ? delegate.clearMetaKeyStates(states) : super.clearMetaKeyStates(states);
    }

    @Override
    public final boolean commitCompletion(CompletionInfo ci) {
        return delegate != null ? delegate.commitCompletion(ci) : super.commitCompletion(ci);
    }

    @Override
    public final boolean commitText(CharSequence cs, int newCursorPosition) {
        // The delegate's result is returned as is, so a false from it is not retried on the base
        // class.
        return delegate != null ? delegate.commitText(cs, newCursorPosition) : super.commitText(cs, newCursorPosition);
    }

    @Override
    public final boolean deleteSurroundingText(int leftLength, int rightLength) {
        return delegate != null ? delegate.deleteSurroundingText(leftLength, rightLength) : super.deleteSurroundingText(leftLength, rightLength);
    }

    @Override
    public final boolean endBatchEdit() {
        return delegate != null ? delegate.endBatchEdit() : super.endBatchEdit();
    }

    @Override
    public final boolean finishComposingText() {
        return delegate != null ? delegate.finishComposingText() : super.finishComposingText();
    }

    @Override
    public final int getCursorCapsMode(int reqModes) {
        // The int result comes straight from whichever target handles the call; this wrapper adds
        // no caps logic of its own.
        return delegate != null ? delegate.getCursorCapsMode(reqModes) : super.getCursorCapsMode(reqModes);
    }

    @Override
    public final ExtractedText getExtractedText(ExtractedTextRequest etr, int flags) {
        return delegate != null ? delegate.getExtractedText(etr, flags) : super.getExtractedText(etr, flags);
    }

    @Override
    public final CharSequence getTextAfterCursor(int n, int flags) {
        return delegate != null ? delegate.getTextAfterCursor(n, flags) : super.getTextAfterCursor(n, flags);
    }

    @Override
    public final CharSequence getTextBeforeCursor(int n, int flags) {
        return delegate != null ? delegate.getTextBeforeCursor(n, flags) : super.getTextBeforeCursor(n, flags);
    }

    @Override
    public final boolean performContextMenuAction(int id) {
        return delegate != null ? delegate.performContextMenuAction(id) : super.performContextMenuAction(id);
    }

    @Override
    public final boolean performEditorAction(int editorAction) {
        return delegate != null ? delegate.performEditorAction(editorAction) : super.performEditorAction(editorAction);
    }

    @Override
    public final boolean performPrivateCommand(String action, Bundle data) {
        return delegate != null ? delegate.performPrivateCommand(action, data) : super.performPrivateCommand(action, data);
    }

    @Override
    public final boolean reportFullscreenMode(boolean enabled) {
        return delegate != null ? delegate.reportFullscreenMode(enabled) : super.reportFullscreenMode(enabled);
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        // Key events go to the delegate whenever one is set; only when none is set does
        // BaseInputConnection dispatch them through the view.
        return delegate != null ? delegate.sendKeyEvent(event) : super.sendKeyEvent(event);
    }

    @Override
    public final boolean setComposingText(CharSequence cs, int newCursorPosition) {
        return delegate != null ? delegate.setComposingText(cs, newCursorPosition) : super.setComposingText(cs, newCursorPosition);
    }

    @Override
    public final boolean setSelection(int start, int end) {
        // Selection offsets pass through unchecked; range rules come from whichever target handles
        // the call.
        return delegate != null ? delegate.setSelection(start, end) : super.setSelection(start, end);
    }
}
