/*
 * Computes a value from a Callable on the first get and returns the stored value afterwards; the
 * static create method separately builds the tabbed answer view.
 */
package eldenex.ui.answers;

import java.util.concurrent.Callable;

import javax.swing.JTabbedPane;

import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.board.Panel;
import eldenex.ui.report.ResultView;
import eldenex.ui.view.PlayersListener;

public class LazyValue
{
    private Callable callable;
    private Object lock;
    private Object value;
    private boolean computed;

    public LazyValue()
    {
    }

    public static AnswerView create(final RuntimeConfig settings, final Panel resultSink, final ResultView outputs, final PlayersListener resultHandler, final JTabbedPane tabs)
    {
        return new TabbedAnswerView(settings, resultSink, outputs, resultHandler, tabs);
    }

    public LazyValue(final Callable callable)
    {
        this.callable = callable;
        this.lock = new Object();
        this.computed = false;
    }

    public Object get() throws Exception
    {
        synchronized (this.lock)
        {
            // Checking the flag under the lock lets only one thread run the callable; a callable
            // that throws leaves computed false, so the next get calls it again.
            if (!this.computed) {
                this.value = this.callable.call();
                this.computed = true;
            }
        }
        return this.value;
    }
}
