/*
 * Event-thread runnable that asks the panel to show its working state.
 */
package eldenex.ui.explorer;

final class ShowWorkingTask implements Runnable
{
	private UpdateTask task;
	
	ShowWorkingTask(UpdateTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		this.task.panel.showWorking(this.task.query);
	}
}
