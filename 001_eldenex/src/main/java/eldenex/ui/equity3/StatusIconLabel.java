package eldenex.ui.equity3;

import javax.swing.ImageIcon;

import eldenex.ui.icons.IconRegistry;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusLabel;

/**
 * A label that shows the status icon for a question selector.
 */
final class StatusIconLabel extends StatusLabel
{

	StatusIconLabel(QuestionSelector owner)
	{
	}
//End StatusIconLabel(QuestionSelector)

	@Override
	public final void showStatus(CompletionState status)
	{
		ImageIcon icon;
		// Each completion state maps to its own coloured dot. Any other value throws InternalError
		// instead of leaving the previous icon.
		switch(status)
		{
			case EMPTY:
				icon = IconRegistry.greyDotWithPlus;
				break;
			case INCOMPLETE:
				icon = IconRegistry.redDotWithPlus;
				break;
			case COMPLETE:
				icon = IconRegistry.greenDotWithPlus;
				break;
			default:
				throw new InternalError("Unrecognized flavor in tlsqe:csi:ssi: " + status);
		}
		setIcon(icon);
	}
//End public final void showStatus(CompletionState)
}
