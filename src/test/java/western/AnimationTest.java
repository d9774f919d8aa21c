/*
 * Checks how Animation.advance moves the public frame and finished fields: a delay holds a frame,
 * a looping animation wraps to its start frame, a one-shot one stops on its last frame, and a
 * sequence array supplies the frame values. The image is null because only the counters are
 * stepped.
 */
package western;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AnimationTest {

	@Test
	public void aDelayHoldsEachFrameForThatManyMoreCalls() {
		Animation animation = new Animation(null, 3, 0, true);
		animation.delay = 2;
		animation.advance();
		animation.advance();
		// With delay 2, the first two calls leave frame 0 and the third moves it to 1.
		assertEquals(0, animation.frame);
		animation.advance();
		assertEquals(1, animation.frame);
	}

	@Test
	public void loopingWrapsToTheStartFrameAndOtherwiseHoldsTheLast() {
		Animation looping = new Animation(null, 3, 2, true);
		Animation once = new Animation(null, 3, 2, false);
		for (int i = 0; i < 3; i++) {
			looping.advance();
			once.advance();
		}
		// Three frames from start 2 run 2, 3, 4, so the third call wraps the looping one back to
		// 2.
		assertEquals(2, looping.frame);
		assertFalse(looping.finished);
		assertEquals(4, once.frame);
		assertTrue(once.finished);
		once.advance();
		assertEquals(4, once.frame);
	}

	@Test
	public void aSequenceStepsThroughItsFrames() {
		Animation once = new Animation(null, 9, 0, false);
		once.sequence = new int[] {5, 3, 7};
		once.advance();
		// Frames come from the sequence and not from the start frame; the fourth call stays on 7
		// and sets finished.
		assertEquals(5, once.frame);
		once.advance();
		once.advance();
		once.advance();
		assertEquals(7, once.frame);
		assertTrue(once.finished);

		Animation looping = new Animation(null, 9, 1, true);
		looping.sequence = new int[] {5, 3};
		looping.advance();
		assertEquals(5, looping.frame);
		looping.advance();
		assertEquals(3, looping.frame);
		looping.advance();
		assertEquals(5, looping.frame);
	}
}
