package com.cyrevo.module.textinput;

/**
 * Horizontal text placement inside the input's width, used by getHorizontalOffset.
 */
public enum HorizontalAlign {

	LEFT, // 左对齐
	CENTER, // 居中对齐
	RIGHT; // 右对齐
}
