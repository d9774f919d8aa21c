/*
 * Draws frames from a SpriteSheet cut from door.png onto a black 64 by 64 image, and reads single
 * pixels to check which frames draw and how far a frame reaches.
 */
package western;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteSheetTest {

	@BeforeClass
	public static void host() throws Exception {
		Host.ensureStarted();
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void drawsOnlyFramesInRangeClippedToOneFrame() throws Exception {
		Image door = Image.createImage("/res/gfx/door.png");
		int colour = pixel(door, 0, 0);
		SpriteSheet sheet = new SpriteSheet(door, 0, 0, 28, 28, 2, 2);
		Image screen = Image.createImage(64, 64);
		Graphics g = screen.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 64, 64);
		// Frames -1 and 2 are outside the two frames of this sheet, so nothing is drawn.
		sheet.drawFrame(g, -1, 0, 0);
		sheet.drawFrame(g, 2, 0, 0);
		assertEquals(0, pixel(screen, 0, 0));
		sheet.drawFrame(g, 1, 10, 10);
		assertEquals(colour, pixel(screen, 10, 10));
		// Frame 1 at x 10 is 28 pixels wide, so it covers x 10 to 37 and leaves 9 and 38 black.
		assertEquals(colour, pixel(screen, 37, 37));
		assertEquals(0, pixel(screen, 38, 20));
		assertEquals(0, pixel(screen, 9, 20));
		// The clip is full size again after the draw, so later drawing on g is not cut to one
		// frame.
		assertEquals(64, g.getClipWidth());
		assertEquals(64, g.getClipHeight());
	}
}
