package western;

import javax.microedition.lcdui.Graphics;

/*
 * WesternBar Project
 * =========================
 *
 * A screen shown on the game canvas. It receives updates, ticks,
 * key input and render calls from the canvas.
 */
public interface Screen {
	/**
	 * Called every frame while the canvas is not paused.
	 */
	public void update();
	public void handleKey(int key);
	/**
	 * Called only every tick-rate plus one frames.
	 */
	public void tick();
	public void render(Graphics g);
}
