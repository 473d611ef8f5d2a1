package eldenex.ui.equity3;

/**
 * Used to add elements to the row. Helps generate the list of options.
 */
abstract class RequiredItemFactory implements ItemFactory
{

	RequiredItemFactory()
	{
	}
//End RequiredItemFactory()

	public final boolean isRequired()
	{
		// Choosing these items is refused without a professional license.
		return true;
	}
//End public final boolean isRequired()
}
