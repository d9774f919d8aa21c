package western;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * WesternBar Project
 * =========================
 *
 * The application canvas of the Western Bar application. This
 * base class provides double buffering and frame rate
 * enforcement.
 */
public class GameCanvas extends FullCanvas implements Runnable {
	
	// Fields =================================================================

	protected Screen screen; // The current screen to be displayed
	private volatile Thread thread; // The game loop thread reference
	private volatile boolean paused = false; // Is the game paused?
	/**
	 * Set only when the device canvas is wider than the controlled size; otherwise rendering goes
	 * straight to the screen.
	 */
	private boolean buffered; // Is double buffering active
	private boolean counting = true; // Does the canvas increment debug counters
	private int width, height; // The controlled dimensions of the canvas
	private Image buffer; // The backbuffer image
	private Graphics bufferGraphics; // The backbuffer graphics context
	private long frameTime; // The time taken for one frame
	private int frameInterval; // The frame time interval
	private int frameRate = 16; // The number of frames per second (FPS)
	/**
	 * Number of frames skipped between tick() calls; 0 means tick every frame.
	 */
	private int tickRate = 0;
	private int tickCounter = 0;
	private int tickCount = 0; // Debug: Counted ticks
	private int seconds = 0; // Debug: Counted seconds
	private int frameCount = 0; // Debug: Counted frames
	
	// Constructors ===========================================================
	
	/**
	 * Creates a new canvas with controlled dimensions.
	 * 
	 * @param width The width to use for the screen
	 * @param height The height to use for the screen
	 */
	public GameCanvas(int width, int height) {
		// Calculate the frame interval
		frameInterval = 1000 / frameRate;
		
		// Use controlled width/height
		this.width = width; this.height = height;

		// Enable double buffering if
		// current Canvas size is larger
		// than controlled canvas size
		if (getWidth() > this.width) {
			// Only the width is compared; a canvas that is taller but not wider draws unbuffered.
			buffered = true;
			buffer = Image.createImage(this.width, this.height);
			bufferGraphics = buffer.getGraphics();
		}
	}
	
	// Accessors ==============================================================
	
	/**
	 * Sets the screen of the Canvas. The screen is responsible for
	 * key handling and drawing.
	 * 
	 * @param screen The screen to display and use
	 */
	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	/**
	 * Sets the target rendering frame rate. This value determines the
	 * length of each individual frame and will limit the frame rate
	 * to the given value. 
	 * 
	 * @param fr The frame rate (frames per second)
	 */
	public void setFrameRate(int fr) {
		this.frameRate = fr;
		// Integer division; e.g. 16 FPS gives a 62 ms interval, and a rate of 0 would throw
		// ArithmeticException.
		this.frameInterval = 1000 / frameRate;
	}
	
	/**
	 * Sets the target rendering tick rate. Tick rates define the number
	 * of frames where tick() is not called. 0 means tick() is called
	 * every frame.
	 * 
	 * @param rate The tick rate (number of frames skipped)
	 */
	public void setTickRate(int rate) {
		tickRate = rate;
		// Restarting the counter means the first tick happens after rate skipped frames.
		tickCounter = rate;
	}
	
	/**
	 * Retrieves the full number of frames processed since start. 
	 * This value will only be incremented if the canvas is running.
	 * 
	 * @return Full frame count
	 */
	public int getFrameCount() {
		return frameCount;
	}
	
	/**
	 * Retrieves the number of seconds elapsed since the canvas started.
	 * This value will only be incremented if the canvas is running.
	 * 
	 * @return Number of seconds elapsed
	 */
	public int getSeconds() {
		return seconds;
	}

	/**
	 * Resets the number of seconds to 0.
	 */
	public void resetSeconds() {
		seconds = 0;
	}
	
	/**
	 * Retrieves the number of ticks processed since start.
	 * This value will only be incremented if the canvas is running.
	 * 
	 * @return Number of ticks executed
	 */
	public int getTickCount() {
		return tickCount;
	}
	
	/**
	 * Resets the number of ticks processed to 0.
	 */
	public void resetTicks() {
		tickCount = 0;
	}
	
	/**
	 * Retrieves the controlled width of the canvas.
	 * 
	 * @return The controlled width
	 */
	public int getCanvasWidth() {
		return this.width;
	}
	
	public int getCanvasHeight() {
		return this.height;
	}
	
	// Thread interface =======================================================
	
	/**
	 * The game thread method. This method controls the execution of the
	 * game loop and will update the screen until the thread completes.
	 */
	public void run() {
		// The loop ends when stop() clears or replaces the thread field, so stale threads exit on
		// their next check.
		Thread me = Thread.currentThread();
		long now;
		
		// Keep running as long as
		// we have a thread reference
		while (thread == me) {
			// Determine frame start time
			now = System.currentTimeMillis();
			
			try {
				if (!paused) {
					// If the ticks are divided into under-ticks, then 
					// add an additional counter and only call tick()
					// if the counter reaches 0 again.
					if (tickCounter <= 0) {
						// The seconds counter only equals real seconds when tick rate and frame
						// rate agree.
						screen.tick(); // Call screen tick()
						tickCounter = tickRate;
						if (counting) {
							seconds++; // Increment seconds
						}
					}
					else {
						tickCounter--;
					}
					
					screen.update(); // Call screen update()
					
					if (counting) {
						tickCount++; // Increment tick counter
					}
					
					// Increment overall frame count
					frameCount++;

					// Repaint and wait for the paint to complete
					repaint();
					// Blocks until paint finishes, so update and render never overlap on the
					// screen state.
					serviceRepaints();
				}
			}
			catch (Exception e) {
				// Log the exception
				e.printStackTrace();
			}
			
			// The time used up for this frame
			frameTime = System.currentTimeMillis() - now;
			
			// Frames that ran longer than the interval are not made up; the loop continues
			// immediately.
			if (frameTime < frameInterval) {
				// Frame is too short as the computation completed
				// in less time than the frameInterval. So we pause
				// the game loop by calculating the difference between
				// the set interval and the calculation time and sleeping
				// the difference:
				
				// sleepTime = set interval - calculation time
				try {
					Thread.sleep(frameInterval - frameTime);
				}
				catch (Exception e) {
					// Log the exception
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Starts the game loop for the canvas. If the game is not running
	 * (e.g. because it was started the first time or stopped) the
	 * method will create a new thread to run the game loop. If the game
	 * in principal is running (but paused) this method will unpause
	 * the game.
	 */
	public void start() {
		// A stopped canvas gets a fresh thread; a running one is only unpaused, so start never
		// runs two loops at once.
		if (thread == null) {
			// Create new game loop thread
			thread = new Thread(this);
			thread.start();
		}
		else {
			// Unpause game loop
			paused = false;
		}
	}
	
	/**
	 * Stops the game loop.
	 */
	public void stop() {
		// Clear paused state
		paused = false;
		
		// Remove thread reference
		thread = null;
	}
	
	/**
	 * Pauses the game loop.
	 */
	public void pause() {
		paused = true;
	}

	public boolean isPaused() {
		return paused;
	}
	
	/**
	 * Instructs the canvas to not count ticks/seconds/frames.
	 */
	public void stopCounting() {
		counting = false;
	}
	
	/**
	 * Instructs the canvas to count ticks/seconds/frames (necessary for
	 * correct operation in animation screens).
	 */
	public void startCounting() {
		counting = true;
	}
	
	// Game interface =========================================================
	
	/**
	 * Processes input keys. The keys are translated into an
	 * internal representation and forwarded to the screen.
	 */
	public void keyPressed(int key) {
		// Keys that map to nothing are still forwarded as -1.
		int keyCode = -1;
		
		// Translate softkeys
		if (key == -6) {
			// -6 and -7 are the left and right soft key codes checked here before the game action
			// mapping.
			keyCode = 5; // Soft key 1
		}
		else if (key == -7) {
			keyCode = 6; // Soft key 2
		}
		else {
			// Translate game keys
			switch (super.getGameAction(key)) {
			// Translate up/down/left/right keys + center key
			case Canvas.FIRE:
				keyCode = 4;
				break;
			case Canvas.LEFT:
				keyCode = 2;
				break;
			case Canvas.RIGHT:
				keyCode = 3;
				break;
			case Canvas.UP:
				keyCode = 0;
				break;
			case Canvas.DOWN:
				keyCode = 1;
				break;
			}
		}
		
		// Fails if no screen was set before the first key event.
		screen.handleKey(keyCode);
	}
	
	/**
	 * Paint method for the canvas. If double buffering is enabled the
	 * backbuffer is first used as the graphics context.
	 * 
	 * @param g The graphics context to use
	 */
	public void paint(Graphics g) {
		if (buffered) {
			// Clear to black
			g.setColor(0, 0, 0);
			// Clears the border around the centred backbuffer; the buffer itself is not cleared,
			// so the screen must paint all of it.
			g.fillRect(0, 0, getWidth(), getHeight());

			// Render all entities to the backbuffer
			screen.render(bufferGraphics);

			// Draw the backbuffer to the canvas
			g.drawImage(buffer, 
					(getWidth() - width) / 2, 
					(getHeight() - height) / 2, 
					Graphics.TOP | Graphics.LEFT);
		}
		else {
			// Render to screen
			screen.render(g);
		}
	}
}
