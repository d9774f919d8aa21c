package western;

import javax.microedition.lcdui.Graphics;

public class Animation {

	// Fields =================================================================

	protected int frame; // The current frame of the animation
	protected int frameCount; // The total number of frames
	/**
	 * frameCount counts from startFrame; the last frame is startFrame + frameCount - 1.
	 */
	protected int startFrame;
	protected SpriteSheet sheet;
	/**
	 * Number of advance calls skipped before each frame change; 0 changes every call.
	 */
	protected int delay = 0; // The number of invisible frames
	protected int delayCounter = 0; // The counter for the number of invisible frames
	protected int[] sequence = null;
	protected int sequenceIndex = 0; // The index in the currently running sequence (if sequence is enabled)
	protected boolean looping; // Whether this Animation is looping
	protected boolean finished = false; // Whether this Animation is finished
	protected boolean paused = false; // Is this Animation paused?
	
	// Constructors ===========================================================
	
	/**
	 * Defines an Animation of a SpriteSheet.
	 * 
	 * @param sheet The SpriteSheet to use.
	 * @param frameCount The total number of frames in the sheet
	 * @param startFrame The number of the frame to start with
	 * @param looping True if looping, false otherwise
	 */
	public Animation(SpriteSheet sheet, int frameCount, int startFrame, boolean looping) {
		this.sheet = sheet;
		this.frameCount = frameCount;
		this.startFrame = startFrame;
		this.frame = startFrame;
		this.looping = looping;
	}
	
	// Methods ================================================================
	
	/**
	 * Advances the Animation.
	 */
	public void advance() {
		// Once finished, only setFrame can change the shown frame.
		if (paused || finished) {
			return;
		}

		if (sequence == null) {
			// Sequence based animation disabled

			if (delayCounter != delay) {
				delayCounter++;
				return;
			}

			// Advance frame
			frame++;
			// The counter resets only on a frame change; e.g. delay 2 moves one frame every third
			// call.
			delayCounter = 0;

			// Check if we reached the end
			if (frame >= startFrame + frameCount) {
				// Check whether to restart
				// the animation (loop)
				if (looping) {
					frame = startFrame;
				}
				else {
					finished = true;
					// A non-looping animation holds on its last frame.
					frame = startFrame + frameCount - 1;
				}
			}
		}
		else {
			// Sequence based animation enabled

			if (delayCounter != delay) {
				delayCounter++;
				return;
			}

			// Advance frame
			frame = sequence[sequenceIndex++];
			delayCounter = 0;

			// Check if we reached the end
			if (sequenceIndex >= sequence.length) {
				// Check whether to restart
				// the animation (loop)
				if (looping) {
					// A looping sequence shows its last entry, then restarts from its first.
					sequenceIndex = 0;
				}
				else {
					finished = true;
					frame = sequence[sequenceIndex - 1];
				}
			}
		}
	}
	
	/**
	 * Sets the current frame of the animation. No validation is performed.
	 * 
	 * @param frame The frame to show from now on
	 */
	public void setFrame(int frame) {
		this.frame = frame;
	}
	
	/**
	 * Draws the current frame of the sheet to the graphics context.
	 * 
	 * @param g The graphics context to draw to
	 * @param x The x coordinate of the position to start drawing
	 * @param y The y coordinate of the position to start drawing
	 */
	public void draw(Graphics g, int x, int y) {
		// Out-of-range frames are skipped by the sheet; a null sheet throws.
		sheet.drawFrame(g, frame, x, y);
	}
}
