package com.cyrevo.module.textinput;

/**
 * Vertical placement of the whole text block inside the input's height.
 */
public enum VerticalAlign {

	TOP, // 顶部对齐
	CENTER, // 居中对齐
	BOTTOM; // 底部对齐
}
