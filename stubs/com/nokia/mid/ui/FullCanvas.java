package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves:
 * the phone's full-screen canvas. It only switches the MIDP canvas to
 * full-screen mode, so the whole display is drawn by the game.
 */
public abstract class FullCanvas extends Canvas {

	/**
	 * Nokia's FullCanvas also defines key constants such as KEY_SOFTKEY1; this one has none.
	 */
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
