package western;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.NoSuchElementException;

import org.junit.Test;

public class TokenizerTest {

	@Test
	public void countsTokensWithATrailingDelimiterLeftOutAndAdjacentOnesAsEmptyTokens() {
		assertEquals(3, new Tokenizer("a,b,c", ",").countTokens());
		// A trailing delimiter adds no empty token, adjacent ones do, and an empty string is one
		// token.
		assertEquals(2, new Tokenizer("a,b,", ",").countTokens());
		// Any one character of the delimiter string splits.
		assertEquals(3, new Tokenizer("a,,b", ",;").countTokens());
		assertEquals(3, new Tokenizer("a;b,c", ",;").countTokens());
		assertEquals(1, new Tokenizer("", ",").countTokens());
	}

	@Test
	public void returnsEachTokenOnceThenEnds() {
		Tokenizer tokens = new Tokenizer("a,,bc,", ",");
		assertEquals("a", tokens.nextToken());
		assertEquals("", tokens.nextToken());
		assertEquals("bc", tokens.nextToken());
		assertFalse(tokens.hasMoreTokens());
		try {
			tokens.nextToken();
			fail("no token is left");
		}
		catch (NoSuchElementException e) {
			// the end
		}
	}

	@Test
	public void returnedDelimitersStayAtTheEndOfTheirToken() {
		Tokenizer tokens = new Tokenizer("ab\ncd", "\n", true);
		// A returned delimiter ends its token instead of standing alone.
		assertEquals("ab\n", tokens.nextToken());
		assertEquals("cd", tokens.nextToken());
		assertFalse(tokens.hasMoreTokens());
	}
}
