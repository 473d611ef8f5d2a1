/*
 * Text or window output target; its label suffixes preference keys, and windowed targets hide the
 * situation and PQL controls.
 */
package eldenex.ui.oracle.report;

public enum OutputTarget
{
	TEXT_OUTPUT("Text", false),
	JAVA_OUTPUT("Window", true);

	private final String label;
	private final boolean windowed;

	private OutputTarget(String label, boolean windowed)
	{
		this.label = label;
		this.windowed = windowed;
	}

	public final String getLabel()
	{
		return this.label;
	}

	final boolean isWindowed()
	{
		return this.windowed;
	}
}
