/*
 * Factory for the 'Graph' question: it ignores any prior selection and returns a new
 * MatchupSelector in GRAPH mode each time.
 */
package eldenex.ui.equity3;

import eldenex.engine.equity.MatchupType;
import eldenex.ui.context.Context;
import eldenex.ui.view.SettingsView;
import eldenex.util.Maybe;

final class GraphQuestionType extends OptionalItemFactory {
	public Maybe<SettingsView> create(final String tag, final Context context,
			final Maybe selected) {
		return Maybe.<SettingsView> of(new MatchupSelector(context, tag, MatchupType.GRAPH));
	}
}
