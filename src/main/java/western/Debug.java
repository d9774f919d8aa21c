package western;

/*
 * WesternBar Project
 * =========================
 *
 * This class provides debugging functionality to switch the logging
 * of debugging information on or off. The default value is false 
 * (disabled).
 */
public class Debug {
	
	// Fields =================================================================
	
	public static boolean debugEnabled = false;
	
	// Methods ================================================================
	
	public static void setDebugEnabled(boolean enabled) {
		Debug.debugEnabled = enabled;
	}

	public static void log(Object msg) {
		if (debugEnabled) {
			System.out.println(msg);
		}
	}
}
