package western;

import java.util.NoSuchElementException;

public class Tokenizer {
	
	// Fields =================================================================

	private boolean returnDelims = false;
	private String delimiters, input;
	private int length, position, tokenCount;
	private int tokenIndex = 0;
	
	// Constructors ===========================================================
	
	/**
	 * Creates a new Tokenizer based on an input string and a list
	 * of delimiters.
	 * 
	 * @param input The input to use
	 * @param delimiters The list of delimiters
	 */
	public Tokenizer(String input, String delimiters) {
		this(input, delimiters, false);
	}

	/**
	 * Creates a new Tokenizer based on an input string, a list
	 * of delimiters and a flag to return delimiters as well.
	 * 
	 * @param input The input to use
	 * @param delimiters The list of delimiters
	 * @param returnDelims <code>true</code> if delimiters should be returned
	 */
	public Tokenizer(String input, String delimiters, boolean returnDelims) {
		this.returnDelims = returnDelims;
		this.delimiters = delimiters;
		this.input = input;
		this.length = input.length();
		this.position = 0;
		// -1 marks the count as not yet computed.
		this.tokenCount = -1;
	}
	
	// Methods ================================================================
	
	public int countTokens() {
		// Result cache:
		// Tokenizer working on same input at this
		// point will return same amount
		
		if (tokenCount == -1) {
			int tc = 0;
			// A trailing delimiter does not start an empty last token; e.g. "a,b," counts 2.
			int end = (length > 0 && isDelimiter(input.charAt(length - 1))) ? length - 1 : length;
				
			for (int i = 0; i < end; i++) {
				if (isDelimiter(input.charAt(i))) {
					tc++;
				}
			}
			// Adjacent delimiters count as empty tokens; e.g. "a,,b" gives 3. An empty input
			// is one empty token.
			tokenCount = tc + 1;
		}
		
		return tokenCount;
	}
	
	/**
	 * Retrieves if there are more tokens to iterate over.
	 * 
	 * @return <code>true</code> if more tokens, <code>false</code> otherwise
	 */
	public boolean hasMoreTokens() {
		if (position < length) {
			return true;
		}
		return false;
	}
	
	/**
	 * Retrieves the next token in the input. If there are no more
	 * tokens, then a NoSuchElementException is thrown.
	 * 
	 * @return The next token
	 */
	public String nextToken() {
		if (hasMoreTokens()) {
			StringBuffer sb = new StringBuffer();
			
			// Continue character-wise reading until
			// delimiter was found
			while (position < length && !isDelimiter(input.charAt(position))) {
				sb.append(input.charAt(position));
				position++;
			}
			
			// The delimiter stays attached to the end of the returned token.
			if (returnDelims && position < length) {
				// Append delimiter at position
				// if returnDelims is enabled
				sb.append(input.charAt(position));
			}
			
			// Skip the delimiter at position
			position++;
			
			return sb.toString();
		}
		else {
			throw new NoSuchElementException("No more token");
		}
	}
	
	private boolean isDelimiter(char c) {
		if (delimiters.indexOf(c) > -1) {
			return true;
		}
		
		return false;
	}
}
