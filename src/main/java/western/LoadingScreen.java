/*
 * Full-screen progress display, painted black first on each render: a filled bar along the bottom
 * edge, a centered label above it and an optional logo in the middle. onSelect sets how many steps
 * the bar has and resets it, and each onCancel advances one step and repaints. clearLogo drops the
 * logo image so it is no longer drawn.
 */
package western;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingScreen extends GameCanvas implements InputHandler,Screen {
	
	private int maxSteps = 10;
	private int stepWidth = 10;
	private int currentStep = 0;
	private String label = "";
	private int barWidth;
	private int barHeight = 6;
	private int margin = 5;
	private Image logo;
	private TextRenderer textRenderer;
	
	public LoadingScreen()
	{
		super(128,128);
		this.setScreen(this);
		this.barWidth = getWidth()-(this.margin*2);
		this.textRenderer = new TextRenderer(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
		this.textRenderer.setRegion(0,0,this.getWidth(),this.getHeight());
		//Centered vertically and horizontally
		this.textRenderer.setAlignment(2 | 16);
		
		try
		{
			this.logo = Image.createImage("/res/gfx/mfec.png");
		}
		catch(Exception e)
		{
			System.out.println("Can't load company logo");
		}
	}
	
	public void handleKey(int keyCode)
	{
	}
	
	public void update()
	{
	}
	
	public void tick()
	{
	}
	
	/**
	 * Steps must be nonzero, since the bar width is divided by it; for example, a 118-pixel bar
	 * over 10 steps gives 11-pixel steps.
	 */
	public void onSelect(int steps)
	{
		this.maxSteps = steps;
		this.stepWidth = this.barWidth/this.maxSteps;
		this.currentStep = 0;
	}
	
	public void onCancel()
	{
		if(this.currentStep<this.maxSteps)
		{
			this.currentStep++;
		}
		
		this.repaint();
	}
	
	public void clearLogo()
	{
		this.logo = null;
	}
	
	public void render(Graphics g)
	{
		g.setColor(0,0,0);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		
		g.setColor(0,0xcf,0xff);
		
		// Integer division leaves a remainder (118 - 10*11 = 8 pixels in the example), so once
		// currentStep reaches maxSteps-1 the whole bar width is filled.
		if(this.currentStep >= this.maxSteps-1)
		{
			g.fillRect(this.margin,this.getHeight()-(this.margin + this.barHeight),barWidth,this.barHeight);
		}
		else
		{
			g.fillRect(this.margin,this.getHeight()-(this.margin + this.barHeight),this.stepWidth*this.currentStep,this.barHeight);
		}	
		
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		g.drawString(this.label,this.getWidth()/2,this.getHeight()-(this.margin*2 + this.barHeight),Graphics.BOTTOM | Graphics.HCENTER);
		
		if(this.logo != null)
		{
			g.drawImage(this.logo,64,64,Graphics.VCENTER | Graphics.HCENTER);
		}
	}

}
