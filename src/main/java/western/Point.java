package western;

/**
 * A position on the screen.
 */
public class Point
{
	/**
	 * Public and mutable, with no checks; any int is kept as given.
	 */
	public int x;
	public int y;
	
	public Point(int x,int y)
	{
		this.x = x;
		this.y = y;
	}
}
