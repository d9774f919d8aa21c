package western;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextRendererTest {

	/** A 7x7 glyph sheet that notes each frame drawn as "frame@x,y". */
	static class GlyphSheet extends SpriteSheet {
		Vector drawn = new Vector();

		GlyphSheet() {
			// 7x7 glyphs; drawFrame is overridden, so no image is needed.
			super(null, 0, 0, 7, 7, 91, 2);
		}

		public void drawFrame(Graphics g, int frame, int x, int y) {
			drawn.addElement(frame + "@" + x + "," + y);
		}
	}

	static Graphics graphics() {
		return Image.createImage(128, 128).getGraphics();
	}

	@BeforeClass
	public static void host() throws Exception {
		Host.ensureStarted();
	}

	@Test
	public void fontSetOneDrawsDigitsOnlyAndSetTwoStartsAtSpace() {
		GlyphSheet sheet = new GlyphSheet();
		new TextRenderer(sheet, 1).drawInRegion(graphics(), "4x2", 10, 20, 100, 50);
		// Set 1 skips the x but still advances 7 pixels, so the 2 lands at 24.
		assertEquals("[4@10,20, 2@24,20]", sheet.drawn.toString());
		sheet = new GlyphSheet();
		new TextRenderer(sheet, 2).drawInRegion(graphics(), "A 0\t~\u007f", 0, 0, 100, 50);
		assertEquals("[33@0,0, 0@7,0, 16@14,0, 94@28,0]", sheet.drawn.toString());
		try {
			new TextRenderer(sheet, 3);
			fail("font set 3 is unknown");
		}
		catch (IllegalArgumentException e) {
			// only sets 1 and 2
		}
	}

	@Test
	public void alignsLinesWithinTheRegion() {
		TextRenderer text = new TextRenderer(new GlyphSheet(), 2);
		text.setRegion(0, 0, 100, 60);
		text.setLineSpacing(2);
		text.setAlignment(1 | 8);
		// abcd is 28 wide and two lines take 7 + 2 + 7 = 16. Centred: x (100 - 28) / 2 = 36, y (60
		// - 16) / 2 = 22; bottom right: 72 + 7 and 44 + 9.
		assertPosition(0, 9, text.layoutPosition("abcd", 2, 1, 0));
		text.setAlignment(2 | 16);
		assertPosition(36, 22, text.layoutPosition("abcd", 2, 0, 0));
		text.setAlignment(4 | 32);
		assertPosition(79, 53, text.layoutPosition("abcd", 2, 1, 1));
	}

	static void assertPosition(int x, int y, Point point) {
		assertEquals(x + "," + y, point.x + "," + point.y);
	}

	@Test
	public void wrapsAtTheLastSpaceThatFitsAndDrawsEachLineBelowTheOther() {
		GlyphSheet sheet = new GlyphSheet();
		TextRenderer text = new TextRenderer(sheet, 2);
		text.setRegion(0, 0, 50, 50);
		// 50 pixels fit 7 glyphs; a word longer than a line is kept whole.
		assertEquals("aaa bbb\nccc dd", text.wrapLines("aaa bbb ccc dd"));
		assertEquals("aaaaaaaaaaaa", text.wrapLines("aaaaaaaaaaaa"));
		text.setWrap(true);
		text.setSplitLines(true);
		text.setAlignment(1 | 8);
		text.drawInRegion(graphics(), "ab cdefgh", 0, 0, 30, 50);
		assertEquals("[65@0,0, 66@7,0, 67@0,7, 68@7,7, 69@14,7, 70@21,7, 71@28,7, 72@35,7]",
				sheet.drawn.toString());
	}

	@Test
	public void aDeviceFontSplitsLinesByDefault() {
		final Vector lines = new Vector();
		new TextRenderer(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL) {
			// A device font draws each line through drawLine, counting from 0.
			protected void drawLine(Graphics g, String text, int numLines, int lineN) {
				lines.addElement(text + "@" + lineN + "/" + numLines);
			}
		}.drawText(graphics(), "ab\ncd");
		assertEquals("[ab@0/2, cd@1/2]", lines.toString());
	}
}
