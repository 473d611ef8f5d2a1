/*
 * A subtype of Pane that adds no methods of its own.
 */
package eldenex.ui.view;

public interface TabView extends Pane {
}
