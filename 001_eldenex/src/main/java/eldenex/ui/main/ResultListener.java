/*
 * Presenter that receives EquityData and passes a copy to the card input panel with every player
 * renamed by position. Ranges, game code, board, dead cards and syntax carry over unchanged. A
 * HandParseException from building the copy goes to UiHelper.showException, and nothing reaches
 * the panel.
 */
package eldenex.ui.main;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import eldenex.engine.equity.EquityData;
import eldenex.poker.HandParseException;
import eldenex.ui.UiHelper;
import eldenex.ui.app.EntryListener;
import eldenex.ui.cards.CardInputPanel;
import eldenex.util.KeyValue;

final class ResultListener implements EntryListener {
   private CardInputPanel model;

   ResultListener(CardInputPanel model) {
      this.model = model;
   }

   public final void accept(EquityData data) {
      List playerRecords = new ArrayList();
      int i = 1;

      // Players are renamed PLAYER_1, PLAYER_2, ... in their original order
      for(Iterator names = data.getHands().iterator(); names.hasNext(); ++i) {
         String playername = (String)names.next();
         // For hands named Hero and Villain, this yields PLAYER_1 and PLAYER_2, each keyed to that
         // player's range.
         playerRecords.add(KeyValue.of("PLAYER_" + i, data.getRange(playername)));
      }

      try {
         EquityData renamed = new EquityData(playerRecords, data.getGame().getCode(), data.getBoard(), data.getDeadCards(), data.getSyntax());
         this.model.accept(renamed);
      } catch (HandParseException e) {
         UiHelper.showException(null, e);
      }

   }
}
