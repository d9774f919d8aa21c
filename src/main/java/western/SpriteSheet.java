package western;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * WesternBar Project
 * =========================
 *
 * A class that represents a sprite sheet. It provides access to
 * drawing the different frames contained in the image. Layout
 * can either be horizontal or vertical and the following rules
 * apply:
 * - horizontal: all frames are laid out in a line, left to right
 * - vertical: all frames are laid out in a line, top to bottom
 * 
 * Consequently all frames are of the same size.
 */
public class SpriteSheet {

	// Fields =================================================================
	
	private Image image; // The sprite sheet image
	private int frameCount; // The number of frames in the sheet
	private int frameWidth; // The width of a single frame
	private int frameHeight; // The height of a single frame
	/**
	 * Only the exact value 2 means horizontal; every other value is treated as vertical.
	 */
	private int layout; // The layout of the sheet (2 = horizontal, otherwise vertical)
	private int offsetX, offsetY; // The offset when drawing
	
	// Constructors ===========================================================
	
	/**
	 * Defines a new sprite sheet based on an image.
	 * 
	 * @param img The image of the sheet
	 * @param ox The left offset
	 * @param oy The top offset
	 * @param w The width of a single frame
	 * @param h The height of a single frame
	 * @param fc The number of frames
	 * @param layout The layout of the image 
	 */
	public SpriteSheet(Image img, int ox, int oy, int w, int h, int fc, int layout) {
		this.frameCount = fc;
		this.image = img;
		this.layout = layout;
		this.frameWidth = w;
		this.frameHeight = h;
		this.offsetX = ox;
		this.offsetY = oy;
	}
	
	// Methods ================================================================
	
	/**
	 * Draws a frame to a graphics context.
	 * 
	 * @param g The rendering context
	 * @param frame The frame to draw
	 * @param x The x coordinate to start drawing
	 * @param y The y coordinate to start drawing
	 */
	public void drawFrame(Graphics g, int frame, int x, int y) {
		// Out-of-range frames are ignored silently, so a finished or miscounted animation draws
		// nothing rather than failing.
		if (frame < 0 || frame >= frameCount) {
			return;
		}
		
		// The current clip is saved so it can be restored after narrowing it to one frame.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		
		// Clip to the dimensions of a frame
		g.clipRect(x, y, frameWidth, frameHeight);

		// Draw the frame
		if (layout == 2) {
			// Shifts the whole sheet left so the wanted frame lands at x; e.g. frame 3 of width 16
			// draws the image 48 pixels left of x, minus offsetX.
			g.drawImage(image, x - offsetX - frameWidth * frame, y - offsetY, 0);
		}
		else {
			// Same idea vertically; frame 2 of height 10 draws the image 20 pixels above y, minus
			// offsetY.
			g.drawImage(image, x - offsetX, y - offsetY - frameHeight * frame, 0);
		}
		
		// Reset clipping area to previous
		g.setClip(cx, cy, cw, ch);
	}
	
	/**
	 * Retrieves the number of frames in the sheet.
	 * 
	 * @return The frame count
	 */
	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * Retrieves the width of a single frame.
	 * 
	 * @return The width of a frame
	 */
	public int getFrameWidth() {
		return frameWidth;
	}
	
	/**
	 * Retrieves the height of a single frame.
	 * 
	 * @return The height of a frame
	 */
	public int getFrameHeight() {
		return frameHeight;
	}
}
