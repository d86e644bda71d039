/*
 * A YY purchase stamped with a time, rendered for the transactions page, for a player's history
 * and as XML with the player's own XML nested inside.
 */
package yffl.transactions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import yffl.core.Player;
import yffl.core.Team;

public class StandardYYPurchase extends YYPurchase implements Transaction {

    private final Date time;

    public TransactionType getTransactionType() {
        return TransactionType.YY_PURCHASE;
    }

    public String toStringFromPlayerPerspective() {
       // TIME_FORMAT is inherited; the owner is looked up for the purchase's own season.
       return TIME_FORMAT.format(time) + ": Purchased by " + getTeam().getUniqueOwner(getSeason());
    }

    public StandardYYPurchase(final int season, Team team, Player player, Date time) {
        super(season, team, player);
        this.time = time;
    }

    /**
     * Names the owner for the season passed by the page, not the purchase's season.
     */
    public String toTransactionsPageHTML(final int season) {
        return
            "" +
            TIME_FORMAT.format(time) +
            ": " + 
            getTeam().getUniqueOwner(season) +
            " purchased " +
            getPlayer().getPosition() +
            " " +
            getPlayer().getFirstName() +
            " " +
            getPlayer().getLastName();
    }

    public String toXML() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The XML time uses its own M/d/yy h:mm a pattern, separate from TIME_FORMAT, so reading
        // it back needs that same pattern.
        pw.println("    <yy-purchase time=\"" + new SimpleDateFormat("M/d/yy h:mm a").format(time) + "\" team=\"" + getTeam().getTeamNumber() + "\" >");
        pw.println("        " + getPlayer().toXML());
        pw.println("   </yy-purchase>");
        pw.flush();
        return sw.toString();
    }
}
