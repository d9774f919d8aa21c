/*
 * Renders LoadingScreen into an image and reads one pixel row to measure the progress bar as
 * onSelect sets the step count and onCancel steps it.
 */
package western;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoadingScreenTest {

	static final int BAR = 0x00cfff;

	@BeforeClass
	public static void host() throws Exception {
		Host.ensureStarted();
	}

	/** The colour at x on the bar's row after the screen has drawn itself. */
	static int bar(LoadingScreen screen, int x) {
		Image image = Image.createImage(128, 128);
		screen.render(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, 120, 1, 1);
		// The mask drops the alpha byte, so only the RGB value is compared.
		return rgb[0] & 0xffffff;
	}

	@Test
	public void theBarGrowsOneStepWidthPerStepAndFillsFromTheLastButOne() {
		LoadingScreen screen = new LoadingScreen();
		screen.onSelect(10);
		for (int i = 0; i < 3; i++) {
			screen.onCancel();
		}
		// The bar starts at x 5 and grows 11 pixels a step. After three steps it ends at 5 + 3 *
		// 11 = 38, so x 37 is lit and x 38 is not.
		assertEquals(BAR, bar(screen, 5 + 3 * 11 - 1));
		assertEquals(0, bar(screen, 5 + 3 * 11));
		for (int i = 0; i < 6; i++) {
			screen.onCancel();
		}
		// After nine of ten steps the bar already reaches its right end at x 122, not at 5 + 9 *
		// 11 = 104.
		assertEquals(BAR, bar(screen, 122));
		assertEquals(0, bar(screen, 123));
	}
}
