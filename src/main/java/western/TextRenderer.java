/*
 * Draws strings inside a rectangular region, using either a platform Font or a sprite sheet whose
 * frames are fixed-size glyphs. The region and alignment must be set first, by setRegion or by
 * drawInRegion, which sets the region and draws. drawText optionally wraps the text, splits it on
 * newlines and hands each line to drawLine. drawLine asks layoutPosition for the line's offset
 * inside the region, then draws the whole string with the Font or draws it glyph by glyph through
 * drawChar. Alignment is one vertical and one horizontal flag OR-ed together and tested by
 * hasAlignment.
 */
package western;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextRenderer {
	
	protected Font font;
	protected SpriteSheet fontSet;
	protected int regionX,regionY;
	protected int regionWidth,regionHeight;
	protected int fontSetId;
	protected int charWidth;
	protected int lineHeight;
	protected int alignment;
	protected int lineSpacing;
	protected int charSpacing;
	protected int skipLines;
	protected int maxLines;
	protected boolean wrapEnabled;
	protected boolean clipEnabled;
	protected boolean splitLines;
	
	public TextRenderer(int font,int style,int size)
	{
		this.font = Font.getFont(font,style,size);
		this.lineHeight = this.font.getHeight();
		this.alignment = 0;
		this.lineSpacing = 0;
		this.charSpacing = 0;
		this.skipLines = 0;
		this.wrapEnabled = false;
		this.clipEnabled = false;
		this.splitLines = true;
		this.maxLines = Integer.MAX_VALUE;
	}
	
	/**
	 * splitLines is not set here, so it stays false and sprite-sheet text is drawn as one line
	 * unless setSplitLines(true) is called.
	 */
	public TextRenderer(SpriteSheet fontSet,int fontSetId)
	{
		//1: digits only, 2: characters starting at space
		if(fontSetId != 1 && fontSetId != 2)
		{
			throw new IllegalArgumentException("Unknown FontSet.");
		}
		
		this.fontSet = fontSet;
		this.fontSetId = fontSetId;
		this.charWidth = fontSet.getFrameWidth();
		this.lineHeight = fontSet.getFrameHeight();
		this.alignment = 0;
		this.lineSpacing = 0;
		this.charSpacing = 0;
		this.skipLines = 0;
		this.wrapEnabled = false;
		this.clipEnabled = false;
		this.maxLines = Integer.MAX_VALUE;
	}
	
	public int getCharWidth(char character)
	{
		if(this.font != null)
		{
			return font.charWidth(character);
		}
		else
		{
			return this.charWidth;
		}
	}
	
	public void setAlignment(int align)
	{
		this.alignment = align;
	}
	
	public void setRegion(int x,int y,int width,int height)
	{
		this.regionHeight = height;
		this.regionWidth = width;
		this.regionX = x;
		this.regionY = y;
	}
	
	public void setLineSpacing(int spacing)
	{
		this.lineSpacing = spacing;
	}
	
	public void setWrap(boolean wrap)
	{
		this.wrapEnabled = wrap;
	}
	
	public void setSplitLines(boolean split)
	{
		this.splitLines = split;
	}
	
	public void drawInRegion(Graphics g,String text,int x,int y,int width,int height)
	{
		this.setRegion(x,y,width,height);
		this.drawText(g,text);
	}
	
	/**
	 * The caller's clip is saved first and restored at the end, so applying the region clip never
	 * leaks out. Lines are tokenized only when splitLines is true; otherwise the whole text is
	 * drawn as one line.
	 */
	public void drawText(Graphics g,String text)
	{
		int lineCount = 1;
		
		if(this.wrapEnabled)
		{
			text = this.wrapLines(text);
		}
		
		Tokenizer tk = null;
		
		if(this.splitLines)
		{
			tk = new Tokenizer(text,"\n");
			lineCount = tk.countTokens();
		}
		
		String tmp;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		
		if(this.clipEnabled)
		{
			g.setClip(this.regionX,this.regionY,this.regionWidth,this.regionHeight);
		}
		
		// With a single line, or with splitting off, the text is drawn whole at line index 0.
		if(lineCount > 1)
		{
			int lineCounter = 0;
			int skipped = 0;
			
			while(tk.hasMoreTokens()) {
				tmp = tk.nextToken();
				
				// Skipped lines do not advance lineCounter, so the first drawn line takes the top
				// slot, while layout still uses the full token count as numLines.
				if(skipped < this.skipLines)
				{
					skipped++;
					continue;
				}
				
				if(lineCounter < this.maxLines)
				{					
					this.drawLine(g,tmp,lineCount,lineCounter);
					lineCounter++;
				}				
			}
		}
		else
		{
			this.drawLine(g,text,1,0);
		}
		
		g.setClip(clipX,clipY,clipWidth,clipHeight);
	}
	
	/**
	 * Every bit of align must be set in alignment, so a combined value like 2 | 16 tests true for
	 * 2 and for 16.
	 */
	protected boolean hasAlignment(int align)
	{
		if((this.alignment & align) == align)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns the offset of character charPos of a line from the region's top-left corner; with no
	 * vertical or horizontal flag it falls back to top and left.
	 */
	protected Point layoutPosition(String line,int numLines,int lineN,int charPos)
	{
		int totalHeight;
		int textHeight;
		int y;
		int x;
		int textWidth;
		int tmpHeight;
		
		//Vertical alignment: 1 top, 2 center, 4 bottom
		if(this.hasAlignment(1))
		{
			y = (lineN * (this.lineHeight + this.lineSpacing));
		}
		else if(this.hasAlignment(2))
		{
			totalHeight = (numLines * this.lineHeight) + (numLines-1) * this.lineSpacing;
			tmpHeight = lineN * (this.lineHeight + this.lineSpacing);
			// Example: regionHeight 128, lineHeight 12, no spacing, 3 lines and lineN 1 give
			// totalHeight 36 and y = 64 - 18 + 12 = 58.
			y =  (this.regionHeight/2) - (totalHeight/2) + tmpHeight;
		}
		else if(this.hasAlignment(4))
		{
			textHeight = (numLines * this.lineHeight) + (numLines-1) * this.lineSpacing;
			tmpHeight = lineN * (this.lineHeight + this.lineSpacing);
			y =  this.regionHeight - textHeight + tmpHeight;
		}
		else
		{
			y = (lineN * (this.lineHeight + this.lineSpacing));
		}
		
		int partOfLine = 0;
		int totalLine = 0;
		
		// The Font measures real glyph widths; the sprite path multiplies by the fixed frame width
		// plus charSpacing.
		if(font != null)
		{
			partOfLine = font.charsWidth(line.toCharArray(),0,charPos);
			totalLine = font.charsWidth(line.toCharArray(),0,line.length());
		}
		else
		{
			partOfLine = charPos * (this.charWidth + this.charSpacing);
			totalLine= (line.length() * this.charWidth) + (line.length()-1) * this.charSpacing;
		}
		
		//Horizontal alignment: 8 left, 16 center, 32 right
		if(this.hasAlignment(8))
		{
			x = partOfLine;
		}
		else if(this.hasAlignment(16))
		{
			// Example: regionWidth 128 and a 40-pixel line give x = 64 - 20 = 44 for the first
			// character.
			x = ((this.regionWidth/2 - totalLine/2) + partOfLine);
		}
		else if(this.hasAlignment(32))
		{
			x = this.regionWidth - totalLine + partOfLine;
		}
		else
		{
			x = partOfLine;
		}
		
		return new Point(x,y);
	}
	
	/**
	 * Inserts breaks in place by turning a space into a newline whenever the running width passes
	 * regionWidth, so the returned string has the same length.
	 */
	public String wrapLines(String text)
	{
		int lastSpace = 0;
		int lineWidth = 0;
		StringBuffer buf = new StringBuffer(text);
		
		for(int i=0;i < text.length();i++)
		{
			if(this.font == null)
			{
				lineWidth += this.charWidth;
			}
			else
			{	
				lineWidth += this.font.charWidth(buf.charAt(i));
			}
			
			if(buf.charAt(i) == '\n')
			{
				lineWidth = 0;
				lastSpace = i;
			}
			
			// Example: regionWidth 20, 6-pixel glyphs and "ab cd": at 'c' the width reaches 24,
			// and the scan steps back to the space at index 2, giving "ab\ncd".
			if(lineWidth > this.regionWidth)
			{			
				do {
					if(buf.charAt(i) == ' ')
					{
						break;
					}
					
					i--;					
				} while(i > lastSpace+1);
				
				// There is no space between the last break and the overflow point, so the long
				// word is allowed to overflow and the next space after it is used instead.
				if(i <= lastSpace + 1)
				{
					for(;i < text.length();i++)
					{
						if(buf.charAt(i) == ' ')
						{
							break;
						}
					}
					
					//No space left to break the line at
					if(i >= text.length())
					{
						// Leaving the loop here stops all further wrapping, so the rest of the
						// text stays on one line.
						break;
					}
				}
				
				buf.setCharAt(i,'\n');
				
				lastSpace = i;
				lineWidth = 0;
			}
		}
			
		return buf.toString();
	}
	
	public Point layoutOrigin(String text,int numLines,int lineN)
	{
		return this.layoutPosition(text,numLines,lineN,0);
	}
	
	/**
	 * Coordinates are relative to the region; characters that a sprite-sheet font has no frame for
	 * are silently skipped.
	 */
	protected void drawChar(Graphics g,char character,int x,int y)
	{
		int charVal = 0x0;
		x = this.regionX + x;
		y = this.regionY + y;
		
		if(this.font != null)
		{
			g.setFont(this.font);
			g.drawString("" + character,x,y,Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			if(this.fontSetId == 1)
			{
				charVal = character - '0';
				
				if(charVal < 0 || charVal > 9)
				{
					return;
				}
				
				this.fontSet.drawFrame(g,charVal,x,y);
			}
			else if(this.fontSetId == 2)
			{
				// Font set 2 maps printable ASCII 0x20 to 0x7e onto frames 0 to 94.
				charVal = character - 0x20;
				
				if(character < 0x20 || character > 0x7e)
				{
					return;
				}
				
				this.fontSet.drawFrame(g,charVal,x,y);
			}
		}
	}
	
	protected void drawLine(Graphics g,String text,int numLines,int lineN)
	{
		char character;
		Point offset;
		int x;
		int length = text.length();
		
		offset = this.layoutOrigin(text,numLines,lineN);
		x = offset.x;
		
		if(this.font != null)
		{
			g.setFont(this.font);
			g.drawString(text,this.regionX + offset.x,this.regionY + offset.y,Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			// Glyphs advance by their width plus charSpacing, matching the width that
			// layoutPosition assumed when aligning the line.
			for(int i=0;i < length;i++)
			{
				character = text.charAt(i);
				this.drawChar(g,character,x,offset.y);
				x += (this.getCharWidth(text.charAt(i)) + this.charSpacing);
			}
		}
	}

}
