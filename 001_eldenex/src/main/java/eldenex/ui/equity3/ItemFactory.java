package eldenex.ui.equity3;

import eldenex.util.Maybe;
import eldenex.ui.context.Context;

/**
 * Used to add elements to the row. Helps generate the list of options.
 */
interface ItemFactory
{

	/**
	 * An empty result clears the selection. The hint is the current selection and may be empty.
	 */
	Maybe create(String newTag, Context context, Maybe hint);

	boolean isRequired();
}
