/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves here. Written from its one
 * caller, BubbleCanvas: a Canvas that owns the whole screen, so the soft keys (-6 left, -7 right)
 * reach keyPressed as raw key codes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands added here stay on the Canvas in this stub, unlike Nokia's FullCanvas, whose addCommand
 * throws IllegalStateException.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
