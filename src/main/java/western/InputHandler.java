package western;

/*
 * WesternBar Project
 * =========================
 *
 * A helper that handles the very small set of inputs of the
 * application.
 */
public interface InputHandler {
	
	// Methods ================================================================
	
	public void onSelect(int selection);
	/**
	 * Implementations receive no argument; the selection is carried only by onSelect.
	 */
	public void onCancel();
}
