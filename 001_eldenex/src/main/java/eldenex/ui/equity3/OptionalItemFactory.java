package eldenex.ui.equity3;

/**
 * Used to add elements to the row. Helps generate the list of options.
 */
abstract class OptionalItemFactory implements ItemFactory
{

	OptionalItemFactory()
	{
	}
//End OptionalItemFactory()

	public final boolean isRequired()
	{
		// Optional items can be chosen without a professional license.
		return false;
	}
//End public final boolean isRequired()
}
