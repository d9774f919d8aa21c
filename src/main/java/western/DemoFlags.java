package western;

/**
 * WesternBar Project
 * =========================
 *
 * Contains a flag adjusting the state of the demo mode
 * operation.
 */
public class DemoFlags {

	// Static members =========================================================
	
	public static boolean demoVersion = false;
}
