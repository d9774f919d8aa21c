/*
 * Wires the MIDlet's display to the game's screens. start builds a resource bank and each screen,
 * shows the loading screen while images load, hands the loaded resources to the menu, game and
 * help screens, and then switches to the menu. After that, showScreen switches screens by number,
 * and pauseGame and refreshMenu forward to the game and menu screens. The high-score methods read
 * and write one key in the shared SettingsStore singleton.
 */
package western;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameController {
	
	private MIDlet midlet;
	private Display display;
	private ResourceBank resourceBank;
	private LoadingScreen loadingScreen;
	private MainMenuCanvas menuScreen;
	private GameScreen gameScreen;
	private HelpCanvas helpScreen;
	
	public GameController(MIDlet midlet)
	{
		this.midlet = midlet;
		this.display = Display.getDisplay(midlet);
	}
	
	public void start()
	{
		//Initialize all the different screens
		this.resourceBank = new ResourceBank();
		this.loadingScreen = new LoadingScreen();
		this.menuScreen = new MainMenuCanvas(this);
		this.gameScreen = new GameScreen(this);
		this.helpScreen = new HelpCanvas(this);
		
		// Any exception during loading is only printed, so the loading screen stays current and
		// the menu is never shown.
		try
		{
			//Show the loading screen while the game resources are loaded
			this.display.setCurrent(this.loadingScreen);
			this.resourceBank.loadImages(this.loadingScreen);
			this.menuScreen.loadResources(this.resourceBank);
			this.gameScreen.loadResources(this.resourceBank);
			this.helpScreen.loadResources(this.resourceBank);
			this.display.setCurrent(this.menuScreen);
			this.menuScreen.start();
			this.loadingScreen.clearLogo(); //company logo is no longer needed
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void quit()
	{
		this.midlet.notifyDestroyed();
	}
	
	public void showScreen(int screen)
	{
		// Only 0 (menu), 2 (help) and 3 (game) are handled; any other value leaves the current
		// screen in place.
		switch(screen)
		{
			case 0:
				this.display.setCurrent(this.menuScreen);
				this.menuScreen.start();
			break;
			
			case 2:
				this.display.setCurrent(this.helpScreen);
			break;
			
			case 3:
				this.gameScreen.resume();
				this.display.setCurrent(this.gameScreen);
				this.gameScreen.start();
			break;
		}
	}
	
	public void refreshMenu()
	{
		this.menuScreen.enableContinue();
	}
	
	public void pauseGame()
	{
		this.gameScreen.stop();
	}
	
	public int loadHighScore()
	{
		int value = 0;
		SettingsStore store = SettingsStore.getInstance();
		store.load();
		
		String tmp = store.getValue("HIGH_SCORE");
		
		if(tmp != null)
		{
			// A stored value that is not a decimal integer makes parseInt throw
			// NumberFormatException to the caller.
			value = Integer.parseInt(tmp);
		}
		else
		{
			//Default value
			store.setValue("HIGH_SCORE","0");
			store.save();
		}
		
		return value;
	}
	
	public void saveHighScore(int score)
	{
		SettingsStore store = SettingsStore.getInstance();
		store.load();
		store.setValue("HIGH_SCORE",score + "");
		store.save();
	}
	
}
