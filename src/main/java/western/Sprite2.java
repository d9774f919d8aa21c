package western;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * WesternBar Project
 * =========================
 *
 * A single image that can be drawn anywhere. Sprite wraps one
 * to give it a position.
 */
public class Sprite2 {

	// Fields =================================================================
	
	private Image image; // The image of the sprite
	
	// Constructors ===========================================================
	
	public Sprite2(Image image) {
		this.image = image;
	}
	
	// Methods ================================================================
	
	public int getWidth() {
		// The image is not checked, so a null one fails here or in draw, not in the constructor.
		return image.getWidth();
	}
	
	public int getHeight() {
		return image.getHeight();
	}
	
	/**
	 * Draws the image with its top left corner at x,y.
	 */
	public void draw(Graphics g, int x, int y) {
		// TOP | LEFT anchors the image's corner at x,y, so callers need no offset for its size.
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
