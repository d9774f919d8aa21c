package western;

import javax.microedition.lcdui.Graphics;

/*
 * WesternBar Project
 * =========================
 *
 * The main menu is displayed on this canvas.
 */
public class MainMenuCanvas extends GameCanvas implements Screen {

	// Fields =================================================================

	private int menuTop = 69; // Position of first menu item
	private int itemSpacing = 3; // Spacing between menu items
	private GameController app; // Application controller
	private Sprite logo;
	private Sprite2 menuItemSprite; // The sprite to use for the menu items
	private Sprite2 cursorSprite;
	private TextRenderer font; // The font for the menu items
	private Sprite continueItem, newGameItem, helpItem, exitItem; // Menu item sprites
	private int selected = 1; // The currently selected item
	private boolean canContinue = false; // Is continue allowed?
	private int cursorOffset = 0;
	private boolean cursorRight = true;
	
	// Constructors ===========================================================
	
	/**
	 * Creates a new instance of the main menu.
	 * 
	 * @param app The application controller
	 */
	public MainMenuCanvas(GameController app) {
		// The menu is laid out for a 128x128 area and centred on larger displays.
		super(128, 128);
		
		this.app = app;
		setScreen(this);
		// Ten skipped frames between ticks; the menu's tick does nothing.
		setTickRate(10);
	}
	
	public void loadResources(ResourceBank bank) {
		Sprite2 logoSprite = bank.getSprite(0); // Logo
		logo = new Sprite("", logoSprite, 0, 0);
		menuItemSprite = bank.getSprite(13); // Menu item box
		cursorSprite = bank.getSprite(8); // Selection cursor
		SpriteSheet fontSheet = bank.getSheet(49); // Font
		font = new TextRenderer(fontSheet, 2);
		font.setAlignment(Graphics.LEFT | Graphics.TOP);
		
		// Centres the item boxes on the 128 pixel canvas width.
		int x = 64 - menuItemSprite.getWidth() / 2;
		int y = menuTop;

		// Create the continue menu item
		// (only drawn when continue is enabled)
		continueItem = new Sprite(menuItemSprite, x, y);
		
		// Create the new game menu item
		newGameItem = new Sprite(menuItemSprite, x, y += menuItemSprite.getHeight() + itemSpacing);
		
		// Each item sits one box height plus the spacing below the previous; e.g. a 12 pixel box
		// at 69 puts the next at 84.
		helpItem = new Sprite(menuItemSprite, x, y += menuItemSprite.getHeight() + itemSpacing);

		// Create the exit menu item
		exitItem = new Sprite(menuItemSprite, x, y += menuItemSprite.getHeight() + itemSpacing);
		y += menuItemSprite.getHeight() + itemSpacing;
	}

	/**
	 * Enables the continue menu option and selects this
	 * by default.
	 */
	public void enableContinue() {
		canContinue = true;
		// Selection follows the continue option so the cursor never rests on a hidden item.
		selected = 0;
	}
	
	/**
	 * Disables the continue menu option and selects the
	 * new game menu option.
	 */
	public void disableContinue() {
		canContinue = false;
		selected = 1;
	}
	
	// Screen interface =======================================================
	
	/**
	 * Handles key input from the application canvas. 
	 * 
	 * @param key The key pressed
	 */
	public void handleKey(int key) {
		// Soft key 2 quits from any item; the switch below still runs afterwards.
		if(key == 6){ // Soft key 2
			super.stop();
			app.quit();
		}
		
		switch (selected) {
			
		case 0: // Continue selects
			if (key == 1) { // Down
				// Go to new game
				selected = 1;
			}
			else if (key == 5 || key == 4) { // Soft key 1 or fire
				// Show the game screen
				super.stop();
				// Clears continue so the menu reopens on new game.
				disableContinue();
				app.showScreen(3);
			}
			break;
			
		case 1: // New game selects
			if (key == 1) { // Down
				// Go to help
				selected = 2;
			}
			else if (key == 0) { // Up
				// Go to continue if enabled
				if (canContinue) {
					selected = 0;
				}
			}
			else if (key == 4 || key == 5) { // Fire or soft key 1
				// Start game
				if (canContinue) {
					super.stop();
					disableContinue();
					app.pauseGame();
					app.showScreen(3);
				} else {
					app.showScreen(3);
				}
			}
			break;
			
			
		case 2: // Help selects
			if (key == 0) { // Up
				// Go to new game
				selected = 1;
			}
			else if (key == 4 || key == 5) { // Fire or soft key 1
				// Show help
				super.stop();
				app.showScreen(2);
			}
			break;
			
		// No item can select 3, since down from help goes nowhere and render draws no exit box.
		case 3: // Exit selects
			if (key == 0) { // Up
				// Go to help
				selected = 2;
			}
			else if (key == 4 || key == 5) { // Fire or soft key 1
				// Exit game
				super.stop();
				app.quit();
			}
			break;
		}
	}

	/**
	 * Nothing to do
	 */
	public void tick() {
		
	}
	
	/**
	 * Nothing to do
	 */
	public void update() {
		
	}
	
	/**
	 * Renders the menu.
	 */
	public void render(Graphics g) {
		// Draw the logo
		logo.draw(g);

		// Alignment for the menu item labels
		font.setAlignment(Graphics.VCENTER | Graphics.TOP);

		if (canContinue) {
			// Draw box
			continueItem.draw(g);
			// Draw text
			font.drawInRegion(g, "CONTINUE",
					continueItem.getX(), continueItem.getY(), 
					continueItem.getWidth(), continueItem.getHeight());
		}
		
		// Draw box
		newGameItem.draw(g);
		// Draw text
		font.drawInRegion(g, "NEW GAME", 
				newGameItem.getX(), newGameItem.getY(), 
				newGameItem.getWidth(), newGameItem.getHeight());
		
		// Draw box
		helpItem.draw(g);
		// Draw text
		font.drawInRegion(g, "HELP", 
				helpItem.getX(), helpItem.getY(), 
				helpItem.getWidth(), helpItem.getHeight());
		
		// Draw selection indicator
		g.setColor(0xFF, 0x64, 0x00);
		switch (selected) {
		
		case 0: // Continue 
			cursorSprite.draw(g, 
					continueItem.getX() - cursorSprite.getWidth() - 2 - cursorOffset, 
					continueItem.getY() - 2);
			// Draw box
			g.drawRect(continueItem.getX(), continueItem.getY(), 
					continueItem.getWidth() - 1, 
					continueItem.getHeight() - 1);
			break;
			
		case 1: // New game
			cursorSprite.draw(g, 
					newGameItem.getX() - cursorSprite.getWidth() - 2 - cursorOffset, 
					newGameItem.getY() - 2);
			// Draw box
			g.drawRect(newGameItem.getX(), newGameItem.getY(), 
					newGameItem.getWidth() - 1, 
					newGameItem.getHeight() - 1);
			break;
			
		case 2: // Help
			cursorSprite.draw(g, 
					helpItem.getX() - cursorSprite.getWidth() - 2 - cursorOffset, 
					helpItem.getY() - 2);
			// Draw box
			g.drawRect(helpItem.getX(), helpItem.getY(), 
					helpItem.getWidth() - 1, 
					helpItem.getHeight() - 1);
			break;
			
		}
		
		// Advanced once per render, so the cursor wobble speed follows the frame rate.
		animateCursor();
		font.setRegion(3, 3, super.getCanvasWidth() - 6, super.getCanvasHeight() - 6);
		font.setAlignment(Graphics.LEFT | Graphics.RIGHT);
		font.drawText(g, "SELECT");
		font.setAlignment(Graphics.LEFT | Graphics.BOTTOM);
		font.drawText(g, "EXIT");
		
		if(DemoFlags.demoVersion == true){
			font.setRegion(0, 0, super.getCanvasWidth(), super.getCanvasHeight() - 78);
			font.setAlignment(Graphics.LEFT | Graphics.TOP);
			font.drawText(g, "ACME DEMO VERSION");
		}
	}
	
	/**
	 * Sweeps cursorOffset between 0 and 2 and back, moving the cursor one pixel per frame.
	 */
	private void animateCursor() {
		if (cursorRight) {
			cursorOffset++;
			if (cursorOffset >= 2) {
				cursorRight = false;
			}
		}
		else {
			cursorOffset--;
			if (cursorOffset <= 0) {
				cursorRight = true;
			}
		}
	}
}
