/*
 * Turns a board state into query text, runs it on the solver, and lays out the Swing components a
 * subclass builds from the result. compute is run by UpdateTask off the event thread. It returns a
 * Maybe that is empty for invalid states, no hands, cancellation, interruption or zero trials.
 * showResult passes that Maybe to buildComponents and stacks the returned components with
 * separators between them.
 */
package eldenex.ui.explorer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import eldenex.core.MacroParseException;
import eldenex.util.Maybe;
import eldenex.engine.results.OddsResults;
import eldenex.engine.model.SolverHandle;
import eldenex.pql.parser.QueryParser;
import eldenex.ui.context.BoardState;

abstract class QueryPanel extends CachedPanel
{
	QueryPanel()
	{
		panel.setLayout(new GridBagLayout());
	}

	@Override
	protected final void showWorking(BoardState query)
	{
		layoutComponents(Arrays.asList(new JLabel("Working...")));
	}

	/**
	 * Builds a two-column grid. Each component sits in column 0 beside a horizontal glue of weight
	 * 1 that pushes it left. A full-width separator follows every component but the last, and a
	 * final vertical glue of weight 1 pushes everything up. For two components the rows are A,
	 * separator, B, glue.
	 */
	private void layoutComponents(List<Component> components)
	{
		panel.removeAll();

		final GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0;
		c.gridy = 0;

		for (Iterator<Component> it = components.iterator(); it.hasNext();)
		{
			Component component = it.next();
			panel.add(component, c);
			c.gridx++;
			c.weightx = 1.0;
			panel.add(Box.createHorizontalGlue(), c);
			c.weightx = 0;
			c.gridx = 0;
			c.gridy++;
			if (it.hasNext())
			{
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
				c.gridwidth = 2;
				panel.add(new JSeparator(), c);
				c.weightx = 0;
				c.fill = GridBagConstraints.NONE;
				c.gridwidth = 1;
				c.gridy++;
			}
		}

		c.weighty = 1.0;
		panel.add(Box.createVerticalGlue(), c);

		panel.repaint();
		panel.revalidate();
	}

	private Maybe fetchResult(BoardState state, AtomicBoolean cancelled)
	{
		// This check runs before buildQuery, so subclasses can call getHands().get(0) without a
		// size check.
		if (!state.isValid() || !(state.getHands().size() != 0)) return Maybe.empty();

		try
		{
			String query = buildQuery(state);
			SolverHandle h = new QueryParser().parse(query).start(getTrials(), Integer.MAX_VALUE);

			do
			{
				// Polls every 100 ms, so a cancel is noticed within one sleep.
				Thread.sleep(100);

				if (cancelled.get())
				{
					h.stop();
					throw new MacroParseException("Cancelled");
				}
			} while (!h.isFinished());

			OddsResults results = h.currentResults();

			if (results.getTrials() == 0)
			{
				return Maybe.empty();
			}
			else
			{
				return Maybe.of(results);
			}
		}
		catch (MacroParseException e)
		{
			// Cancelled: no result
			return Maybe.empty();
		}
		catch (InterruptedException | ExecutionException e)
		{
			return Maybe.empty();
		}
	}

	protected int getTrials()
	{
		return 100000;
	}

	protected abstract String buildQuery(BoardState query);

	protected abstract List buildComponents(Maybe result, BoardState query);

	@Override
	protected final Object compute(BoardState query, AtomicBoolean cancelled)
	{
		return fetchResult(query, cancelled);
	}

	@Override
	protected final void showResult(Object result, BoardState query)
	{
		layoutComponents(buildComponents((Maybe) result, query));
	}
}
