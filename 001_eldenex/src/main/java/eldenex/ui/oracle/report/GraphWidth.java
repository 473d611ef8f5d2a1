package eldenex.ui.oracle.report;

public enum GraphWidth
{
	/**
	 * Pixel width of a graph for each setting.
	 */
	THIN(200), MEDIUM(400), FAT(600);

	/** The width of this setting. */
	public final int pixels;

	private GraphWidth(int pixels)
	{
		this.pixels = pixels;
	}
}
