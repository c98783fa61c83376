package unnamed;

/**
 * Writable numerical definition of the bounding box in text space units.
 */
public class BoundingBox
{
	/**
	 * Only setters exist; each edge stays 0 until its setter is called.
	 */
	private float left;

	private float bottom;

	private float right;

	private float top;

	public void setLeft(float l)
	{
		this.left = l;
	}

	public void setBottom(float b)
	{
		this.bottom = b;
	}

	public void setRight(float r)
	{
		this.right = r;
	}

	public void setTop(float t)
	{
		this.top = t;
	}

}
