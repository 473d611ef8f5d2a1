/*
 * Event-thread runnable that passes a computed result and its board state to the panel's
 * showResult.
 */
package eldenex.ui.explorer;

final class ShowResultTask implements Runnable
{
	private UpdateTask task;
	
	private Object result;
	
	ShowResultTask(UpdateTask task, Object result)
	{
		this.task = task;
		this.result = result;
	}

	@Override
	public final void run()
	{
		task.panel.showResult(result, task.query);
	}
}
