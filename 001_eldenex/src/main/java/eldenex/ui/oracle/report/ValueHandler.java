/*
 * Callback for one chosen value; the handlers here cast it to the enum they store.
 */
package eldenex.ui.oracle.report;

interface ValueHandler
{
	void handle(Object v);
}
