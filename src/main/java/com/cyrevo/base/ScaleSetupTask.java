/*
 * A Task that replaces the view's ScreenScaler with one built for the current view size and the
 * given target size, switches it to fit-to-screen and turns scaling on. GameView can queue it so
 * the swap happens on the loop thread between frames.
 */
package com.cyrevo.base;

final class ScaleSetupTask implements Task {
	final GameView owner;
	private final int width;
	private final int height;
	private final ScaleTarget target;
	private final byte mode;
	private final boolean fitToScreen;

	ScaleSetupTask(GameView owner, int width, int height, ScaleTarget target,
			byte mode) {
		this.owner = owner;
		this.width = width;
		this.height = height;
		this.target = target;
		this.mode = mode;
		this.fitToScreen = true;
	}

	@Override
	public final void run() {
		owner.disableScaling();
		owner.scaler = new ScreenScaler(owner.viewWidth, owner.viewHeight,
				width, height, target, mode);
		owner.scaler.setFitToScreen(fitToScreen);
		if (owner.scaler != null)
			owner.enableScaling();
	}
}
