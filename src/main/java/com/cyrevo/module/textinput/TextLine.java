/*
 * Holds one wrapped line's character count and whether a newline must be skipped after it.
 */
package com.cyrevo.module.textinput;

/**
 * 一行文本
 */
public final class TextLine {

	boolean hardBreak = false;
	int length;

	public TextLine() {
		hardBreak = false;
	}

	public final int getLength() {
		return length;
	}

	/**
	 * true-本行后无需跳过换行符；false-本行以换行符结束
	 */
	public final boolean isHardBreak() {
		return hardBreak;
	}
}
