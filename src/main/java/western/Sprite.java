package western;

import javax.microedition.lcdui.Graphics;

/*
 * WesternBar Project
 * =========================
 *
 * The basic sprite enhancement for the Entity class. This simply
 * wraps a Sprite2, providing positioning and functional
 * encapsulation.
 */
public class Sprite extends Entity {

	// Fields =================================================================
	
	private Sprite2 content; // The sprite
	
	// Constructors ===========================================================
	
	/**
	 * Defines a new Sprite based on a sprite and x,y coordinate. The
	 * dimensions of the sprite are used for the Entity dimensions.
	 * 
	 * @param sprite The sprite to use
	 * @param x The x coordinate
	 * @param y The y coordinate
	 */
	public Sprite(Sprite2 sprite, int x, int y) {
		// A null sprite gives a 0x0 entity, and draw then skips it instead of throwing.
		this("Unnamed", sprite, x, y,
				sprite != null ? sprite.getWidth() : 0,
				sprite != null ? sprite.getHeight() : 0);
	}
	
	/**
	 * Defines a new Sprite copying a name (for debugging), sprite and
	 * x,y coordinate. The dimensions of the sprite are used for the 
	 * Entity dimensions.
	 * 
	 * @param name The name of the Sprite
	 * @param sprite The sprite to use
	 * @param x The x coordinate
	 * @param y The y coordinate
	 */
	public Sprite(String name, Sprite2 sprite, int x, int y) {
		this(name, sprite, x, y,
				sprite != null ? sprite.getWidth() : 0,
				sprite != null ? sprite.getHeight() : 0);
	}
	
	/**
	 * Defines a new Sprite copying a name (for debugging), sprite, x,y
	 * coordinate and dimension.
	 * 
	 * @param name The name of the Sprite
	 * @param sprite The sprite to use
	 * @param x The x coordinate
	 * @param y The y coordinate
	 * @param w The width to use
	 * @param h The height to use
	 */
	public Sprite(String name, Sprite2 sprite, int x, int y, int w, int h) {
		// Entity holds the geometry; the width and height may differ from the sprite's own size,
		// as AnimatedSprite passes frame size.
		super(name, x, y, w, h);
		this.content = sprite;
	}
	
	// Entity interface =======================================================
	
	/**
	 * @see Entity#draw(Graphics)
	 */
	public void draw(Graphics g) {
		// Nothing is drawn while there is no content, which is how AnimatedSprite suppresses this
		// path by passing null.
		if (content != null && isVisible()) {
			content.draw(g, x, y);
		}
	}
}
