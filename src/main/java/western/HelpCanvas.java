/*
 * Shows four help pages on a 128 by 128 canvas that acts as its own Screen, so the inherited game
 * loop, key handling and paint all call back into this object. loadResources must run before the
 * first paint, because render uses the font and sprites it fills in. Keys arriving through
 * GameCanvas.keyPressed move the page index with wraparound and redraw at once, while soft key 2
 * asks the controller to show screen 0. tick and update do nothing, so the page changes only on
 * input.
 */
package western;

import javax.microedition.lcdui.Graphics;

/*
 * WesternBar Project
 * =========================
 *
 * The help screen canvas.
 */
public class HelpCanvas extends GameCanvas implements Screen {

	// Fields =================================================================

	private GameController app; // Reference back to application controller
	private TextRenderer font; // The font to use
	private Sprite2 background;
	private Sprite2 banditSprite;
	private SpriteSheet sheriffSheet;
	private SpriteSheet banditWalkSheet;
	private SpriteSheet tableSheet;
	private Sprite2 sheriffSprite;
	private Sprite2 sheriffHideSprite;
	private Sprite2 hitEffectSprite;
	private Sprite2 banditFireSprite;
	private Sprite2 sheriffFireSprite;
	private int page = 0;
	
	// Constructors ===========================================================
	
	/**
	 * Creates a new instance of the help screen.
	 * 
	 * @param app The application controller
	 */
	public HelpCanvas(GameController app) {
		// GameCanvas treats 128 by 128 as the controlled size and switches to a centred backbuffer
		// when the device canvas is wider.
		super(128, 128);
		
		this.app = app;
		// Registering itself as the screen is what routes the inherited run, keyPressed and paint
		// calls to the methods below.
		setScreen(this);
	}
	
	// Methods ================================================================
	
	public void loadResources(ResourceBank bank) {
		// Every field set here is read by render, so a missing bank entry shows up at paint time
		// rather than here.
		SpriteSheet fontSheet = bank.getSheet(49); // Font
		font = new TextRenderer(fontSheet, 2);
		font.setWrap(true);
		font.setSplitLines(true);
		font.setLineSpacing(0);
		
		background = bank.getSprite(0);
		banditSprite = bank.getSprite(16);
		
		sheriffSheet = bank.getSheet(51);
		banditWalkSheet = bank.getSheet(58);
		sheriffSprite = bank.getSprite(21);
		tableSheet = bank.getSheet(52);
		
		hitEffectSprite = bank.getSprite(17);
		banditFireSprite = bank.getSprite(18);
		sheriffFireSprite = bank.getSprite(19);
		sheriffHideSprite = bank.getSprite(20);
	}
	
	// Screen interface =======================================================
	
	/**
	 * Nothing to do
	 */
	public void update() {
		
	}
	
	/**
	 * Nothing to do
	 */
	public void tick() {
		
	}
	
	/**
	 * Pages through the help or goes back to the main menu.
	 */
	public void handleKey(int key) {
		if (key == 5) { // Soft key 1
			page++;
			// The page index stays in the range 0 to 3; for example, soft key 1 on page 3, shown
			// as 4/4, wraps back to page 0.
			if (page > 3) {
				page = 0;
			}

			// serviceRepaints makes the new page appear before handleKey returns, since update and
			// tick never trigger a redraw.
			repaint();
			serviceRepaints();
		}
		else if (key == 6) { // Soft key 2
			app.showScreen(0);
		}
		else if (key == 0) { // Up
			page--;
			// Up on page 0 wraps round to the last page, 3.
			if (page < 0) {
				page = 3;
			}

			repaint();
			serviceRepaints();
		}
		else if (key == 1) { // Down
			page++;
			if (page > 3) {
				page = 0;
			}

			repaint();
			serviceRepaints();
		}
	}
	
	/**
	 * Renders the help page.
	 */
	public void render(Graphics g) {
		background.draw(g, 0, 0);
		
		g.setColor(0x00, 0x00, 0x00);
		g.fillRect(0, 0, super.getCanvasWidth(), super.getCanvasHeight());
		
		// Page text starts 5 pixels from the top and stops 5 pixels above the bottom edge.
		font.setRegion(0, 5, super.getCanvasWidth(), super.getCanvasHeight() - 10);
		font.setAlignment(Graphics.HCENTER | Graphics.TOP);
		
		if (page == 0) {
			font.drawText(g, 
				"The player will be immerged in Wild West time when cowboy occupied " +
				"the land. You have to take on the role of sheriff who subdues the " +
				"gangsters around the town. In one day, while you are practicing " +
				"shooting in a small bar in town");
			
		}
		else if (page == 1) {
			font.drawText(g,
					"the bandit burst into the bar to attack you. How can you survive " +
					"in the situation? It depends on your shooting skill to dual with him."
			);
			
			banditSprite.draw(g, 0, 73);
			banditFireSprite.draw(g, 40, 77);
			banditFireSprite.draw(g, 39, 84);
			
			sheriffSprite.draw(g, 89, 73);
			sheriffFireSprite.draw(g, 74, 81);
		}
		else if (page == 2) {
			font.drawText(g, ":Control:");
			font.drawInRegion(g, "[LEFT] move left", 0, 18, super.getCanvasWidth(), 10);
			font.drawInRegion(g, "[RIGHT] move right", 0, 26, super.getCanvasWidth(), 10);
			font.drawInRegion(g, "[UP] fire!", 0, 34, super.getCanvasWidth(), 10);
			
			// The region is narrowed to y 48 to 106 so the paragraph starts below the three
			// control lines at y 18, 26 and 34.
			font.setRegion(0, 48, super.getCanvasWidth(), 58);
			
			
			font.drawText(g, 
					"You have to shoot all flying dishes and glasses " +
					"to practice your shooting skill, but try to evade " +
					"apples and chickens throwing from bar."
			);
		}
		else if (page == 3) {
			banditWalkSheet.drawFrame(g, 0, 20, 25);
			hitEffectSprite.draw(g, 18, 14);
			tableSheet.drawFrame(g, 0, 85, 80);
			sheriffHideSprite.draw(g, 90, 80);
			// Draw paragraphs
			font.drawText(g, 
					":Dual STAGE:\n\nAfter a while of practicing, the bandit enters into the bar and " +
					"the dual will be started!\n\nPress control keys in any direction to move in and " +
					"out from shield and shoot the opponent."
			);
		}	
		
		// The footer labels share one region inset by 5 pixels on each side; only the alignment
		// changes between them.
		font.setRegion(5, 5, super.getCanvasWidth() - 10, super.getCanvasHeight() - 10);
		font.setAlignment(Graphics.LEFT | Graphics.RIGHT);
		font.drawText(g, "next");
		font.setAlignment(Graphics.LEFT | Graphics.BOTTOM);
		font.drawText(g, "menu");
		
		font.setAlignment(Graphics.LEFT | Graphics.TOP);
		// The page index is zero-based, so page 2 prints as "(3/4)".
		font.drawText(g, "(" + (page + 1) + "/4)");
	}
}
