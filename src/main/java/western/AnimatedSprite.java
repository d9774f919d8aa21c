package western;

import javax.microedition.lcdui.Graphics;

/*
 * WesternBar Project
 * =========================
 *
 * This class is similar to the Sprite, but uses a sprite sheet
 * instead of a sprite. The SpriteSheet describes an animation
 * sequence. This class extends Sprite for its drawing and
 * geometry methods.
 */
public class AnimatedSprite extends Sprite {
	
	// Fields =================================================================

	private SpriteSheet sheet; // The sprite sheet to use
	/**
	 * Owns the frame state; the startFrame and looping fields below only keep copies of the
	 * constructor arguments.
	 */
	private Animation animation; // The animation structure
	private int startFrame; // The frame the Animation starts at
	private boolean looping; // Whether this Animation is looping
	
	// Constructors ===========================================================
	
	/**
	 * Defines an AnimatedSprite based on a sprite sheet, x, y coordinate 
	 * and looping flag. The start frame is 0.
	 * 
	 * @param sheet The SpriteSheet to use
	 * @param x The x coordinate
	 * @param y The y coordinate
	 * @param looping True if looping, false otherwise
	 */
	public AnimatedSprite(SpriteSheet sheet, int x, int y, boolean looping) {
		this(sheet, x, y, 0, looping);
	}

	/**
	 * Defines an Animation of a SpriteSheet.
	 * 
	 * @param sheet The SpriteSheet to use.
	 * @param x The x coordinate
	 * @param y The y coordinate
	 * @param startFrame The frame to start the animation at
	 * @param looping True if looping, false otherwise
	 */
	public AnimatedSprite(SpriteSheet sheet, int x, int y, int startFrame, boolean looping) {
		this("Unnamed", sheet, x, y, startFrame, looping);
	}
	
	/**
	 * Defines an Animation of a SpriteSheet
	 * 
	 * @param name Name of the sprite
	 * @param sheet The SpriteSheet to use
	 * @param x The x coordinate
	 * @param y The y coordinate
	 * @param startFrame The frame to start the animation at
	 * @param looping True if looping, false otherwise
	 */
	public AnimatedSprite(String name, SpriteSheet sheet, int x, int y, 
			int startFrame, boolean looping) {
		// With a null sheet the frame count is 0, so the animation is empty and draw does nothing.
		this(name, sheet, x, y, 
				sheet != null ? sheet.getFrameCount() : 0, startFrame, looping);
	}
	
	/**
	 * Defines an Animation of a SpriteSheet with an explicit frame count.
	 */
	public AnimatedSprite(String name, SpriteSheet sheet, int x, int y, 
			int frameCount, int startFrame, boolean looping) {
		// Passes null content so Sprite.draw would draw nothing; drawing is overridden below to
		// use the sheet.
		super(name, null, x, y, 
				sheet != null ? sheet.getFrameWidth() : 0,
				sheet != null ? sheet.getFrameHeight() : 0);
		
		// Save reference to sheet
		this.sheet = sheet;
		
		// Create Animation object
		this.animation = new Animation(sheet, frameCount, startFrame, looping);
		
		// Copy start frame and looping flag
		this.startFrame = startFrame;
		this.looping = looping;
	}
	
	// Methods ================================================================
	
	/**
	 * Advances the Animation.
	 */
	public void advance() {
		// Call once per game update; the Animation applies its own delay before moving a frame.
		animation.advance();
	}

	/**
	 * Sets the current frame of the animation. No validation is performed.
	 * 
	 * @param frame The frame to show from now on
	 */
	public void setFrame(int frame) {
		animation.setFrame(frame);
	}
	
	/**
	 * @see Entity#draw(Graphics)
	 */
	public void draw(Graphics g) {
		// Guards against the null sheet allowed by the constructors, since Animation.draw would
		// dereference it.
		if (sheet != null && isVisible()) {
			animation.draw(g, getPosition().x, getPosition().y);
		}
	}
}
