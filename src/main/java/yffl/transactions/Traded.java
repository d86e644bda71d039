/*
 * Views a trade from one traded player's side. getTransfer finds the transfer that carries the
 * player, and toStringFromPlayerPerspective turns it into a sentence: who traded him, what went
 * with him, to whom, and what came back.
 */
package yffl.transactions;

import java.util.LinkedList;
import java.util.List;

import yffl.core.Player;
import yffl.util.EnglishListFormat;

public class Traded implements PlayerMovement {
    private final Player player;
    private final Trade trade;

    public String toStringFromPlayerPerspective(){
        final int season = trade.getSeason();
        Trade.Transfer transferWithThisPlayer = getTransfer();
        Trade.Transfer otherTransfer = null;
        // Keeps the last transfer that lacks the player; in a two-team trade that is the return
        // side named after "for".
        for (final Trade.Transfer transfer : trade.getTransfers()){
            if (!transfer.includesPlayer(player)){
                otherTransfer = transfer;
            }
        }
        if (transferWithThisPlayer == null) throw new RuntimeException("Could not find this player's transfer");

        List<Tradable> itemsTransferredWithPlayer = new LinkedList<Tradable>();
        for (final Tradable tradable : transferWithThisPlayer.items){
            if (tradable instanceof Player && tradable.equals(this.player)){
                continue;
            }
            itemsTransferredWithPlayer.add(tradable);
        }

       String s ="" + Transaction.DAY_FORMAT.format(trade.getDate())+": "
           + "Traded by "+transferWithThisPlayer.fromTeam.getUniqueOwner(season)+" ";
        // The player is counted in items, so this holds only when something else went along; for
        // example, items [player, pick] prints "with" followed by the pick.
        if (transferWithThisPlayer.items.size()>1){
           s+="with "+ EnglishListFormat.format(itemsTransferredWithPlayer)+" ";
        }
           s+="to "+transferWithThisPlayer.toTeam.getUniqueOwner(season)+" ";
        // With more than two transfers there is no single return side, so no "for" list is
        // printed.
        if (trade.getTransfers().size()>2){
           s+="in a multi-team trade";
        } else {
           s+="for "+EnglishListFormat.format(otherTransfer.items);
        }
        return s;
    }

    public Trade getTrade(){ return trade; }
    public Trade.Transfer getTransfer(){
        // Returns the first transfer containing the player and throws if no transfer does.
        for (final Trade.Transfer transfer : trade.getTransfers()){
            if (transfer.includesPlayer(player)){
                return transfer;
            }
        }            
        throw new RuntimeException("Could not find the transfer with "+player);
    }

    public Traded(final Player player, final Trade trade){
        this.player = player;
        this.trade = trade;
    }
}
