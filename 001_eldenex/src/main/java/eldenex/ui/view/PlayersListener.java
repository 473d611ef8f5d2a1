/*
 * Callback interface that receives a list of players through setPlayers.
 */
package eldenex.ui.view;

import java.util.List;

public interface PlayersListener {
	void setPlayers(List players);
}
