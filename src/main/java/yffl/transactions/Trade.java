/*
 * Models a trade as a list of one-way transfers between teams, each carrying a list of tradable
 * items. It renders the trade as XML, as an HTML table with one cell per transfer, or as text. The
 * trade and each transfer copy the lists they are given into unmodifiable lists, so later edits to
 * the caller's list do not reach a built trade. Queries such as involvesTeam and
 * Transfer.includesPlayer scan these lists in order and rely on the equals of Team and Player.
 */
package yffl.transactions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import yffl.core.Player;
import yffl.core.Team;

public class Trade implements Transaction {

    /**
     * One direction of a trade: every item in items moves from fromTeam to toTeam, and season
     * chooses which owner and name toString shows for the two teams.
     */
    public static class Transfer {
        public final int season;
        public final Team fromTeam;
        public final Team toTeam;
        public final List<Tradable> items;

        public boolean includesPlayer(final Player player){
            for (final Tradable tradable : items){
                // The instanceof test limits the match to player items, so a non-player item is
                // never compared with the player.
                if (tradable instanceof Player && tradable.equals(player)){
                    return true;
                }
            }            
            return false;
        }        

        Transfer(final int season, final Team fromTeam, final Team toTeam, final List<Tradable> items){ 
            this.season = season;
            this.fromTeam = fromTeam; this.toTeam = toTeam; 
            this.items = Collections.unmodifiableList(new ArrayList<Tradable>(items));
        }

        public String toString(){
            return "From "+fromTeam.getOwner(season)+" - "+fromTeam.getName(season)
                +" to "+toTeam.getOwner(season)+" - "+toTeam.getName(season)+": "+items;
        }
    }

    private final int season;
    private final Date date;
    public TransactionType getTransactionType() { return TransactionType.TRADE; }    
    public Date getDate() { return date; }
    public int getSeason() { return season; }
    
    private final List<Transfer> transfers;
    public List<Transfer> getTransfers() { return transfers; }
    
    public Trade(final int season, final Date date, final List<Transfer> transfers){
        this.date = date;
        this.season = season;
        this.transfers = Collections.unmodifiableList(new ArrayList<Transfer>(transfers));
    }

    /**
     * True when the team sends or receives in any transfer; a team that appears in none, or a
     * trade with no transfers, gives false.
     */
    public boolean involvesTeam(final Team team){
        for (final Transfer transfer : transfers){
            if (transfer.fromTeam.equals(team) || transfer.toTeam.equals(team)){
                return true;
            }
        }
        return false;
    }
    
    public String toXML(){
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        // A new formatter is made on each call, with the same M/d/yyyy pattern as DAY_FORMAT;
        // teams are written by number and each item supplies its own XML.
        pw.println("    <trade date=\""+new SimpleDateFormat("M/d/yyyy").format(date)+"\" >");
        
        for (final Transfer transfer : getTransfers()){
            pw.println("      <transfer  from-team=\""+transfer.fromTeam.getTeamNumber()+"\" "
                +  "   to-team=\""+transfer.toTeam.getTeamNumber()+"\" >");
            for (final Tradable item : transfer.items){
                pw.println("        "+item.toXML());
            }
            pw.println("      </transfer>");
        }
        pw.println("   </trade>");
        pw.flush();
        return sw.toString();
    }

    public String toTransactionsPageHTML(int season){
        StringWriter stringWriter = new StringWriter();
        PrintWriter out = new PrintWriter(stringWriter);

        out.println("<table border=\"0\"  width=\"20%\" class=\"tableWithinDataTable\">");
        out.println("  <tr>");
        // The header spans one cell per transfer plus the trailing filler cell, so a two-team
        // trade with two transfers gets colspan 3.
        out.println("    <th align=\"left\" colspan=\"" + (1 + transfers.size()) + "\">"
                + DAY_FORMAT.format(getDate()) + " Trade</th>");
        out.println("  </tr>");
        out.println("  <tr>");
        for (Transfer transfer : transfers) {
            out.println("    <td width=\"20%\" nowrap valign=\"top\">");
            // Owners are looked up for the season argument, not for the trade's own season.
            out.println("<b>From " + transfer.fromTeam.getUniqueOwner(season));
            out.println("to " + transfer.toTeam.getUniqueOwner(season) + "</b>");
            for (Tradable traded : transfer.items) {
                out.println("<br>" + traded.toListableText());
            }
            out.println("    </td>");
        }
        // filler
        out.println("    <td width=\"60%\">&nbsp;</td>");
        out.println("  </tr>");
        out.println("</table>");
        out.flush();
        return stringWriter.toString();
    }        

    public String toString(){
        return ""+DAY_FORMAT.format(date)+": "+transfers.toString();
    }
}
