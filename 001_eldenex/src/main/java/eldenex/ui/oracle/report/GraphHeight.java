package eldenex.ui.oracle.report;

/**
 * Enumerates the different possible options for the graph height to be rendered at.
 * 
 */
public enum GraphHeight
{
	/**
	 * Pixel height of a graph for each setting.
	 */
	SHORT(15), MEDIUM(30), TALL(45);

	/** The height of this setting. */
	public final int pixels;

	private GraphHeight(int pixels)
	{
		this.pixels = pixels;
	}
}
