package western;

import javax.microedition.midlet.MIDlet;

/*
 * WesternBar Project
 * =========================
 *
 * This is the top-level class of the game, which is loaded by the
 * JVM as the entry point. The class simply creates the application
 * controller and starts it.
 */
public class WesternBar extends MIDlet {
	
	// Fields =================================================================
	
	private GameController controller; // Built by the first startApp
	
	// Constructors ===========================================================
	
	public WesternBar() {
		// Runs before startApp, so logging through Debug.log is switched on for the whole session.
		Debug.setDebugEnabled(true);
	}
	
	// MIDlet interface =======================================================

	public void startApp() {
		// A resume after pauseApp calls startApp again; the running controller and its screens stay.
		if (controller == null) {
			controller = new GameController(this);
			controller.start();
		}
	}
	
	// Other methods ==========================================================

	public void pauseApp() {
		// Only here because the methods are defined mandatory in 
		// MIDlet, and must be implemented
	}
	
	/**
	 * Nothing is released here; the game loop is stopped elsewhere, so a caller that destroys the
	 * MIDlet relies on that.
	 */
	public void destroyApp(boolean unconditional) {
		// Nothing to release
	}
}
