package western;

/**
 * Base object with a position, a size and a unique id.
 */
public class Entity
{
	private static int idCounter = 0;
	protected int id;
	protected int x = 0;				//X position
	protected int y = 0;				//Y position
	protected int width = 0;			//Object width
	protected int height = 0;			//Object height
	protected int layer = 0;			//Layer this entity belongs to
	protected boolean visible = true;	//Is this entity drawn?
	protected String name = "";			//Name of the entity
	
	public Entity(String name,int x,int y,int width,int height) 
	{
		this.id = nextId();
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Ids start at 1 and rise by one for each Entity constructed.
	 */
	private static int nextId()
	{
		idCounter++;
		return idCounter;
	}
	
	/**
	 * Returns a new Point on every call.
	 */
	public Point getPosition()
	{
		return new Point(this.x,this.y);
	}
	
	public int getWidth()
	{
		return this.width;
	}
	
	public int getHeight()
	{
		return this.height;
	}
	
	public int getX()
	{
		return this.x;
	}
	
	public int getY()
	{
		return this.y;
	}
	
	public boolean isVisible()
	{
		return this.visible;
	}

}
