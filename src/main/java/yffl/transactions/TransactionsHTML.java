/*
 * Writes HTML tables of the players each team drafted, bought as YYs, or cut, year by year. Each
 * PlayerListFetcher constant pulls one kind of list for a team and season from DataManager.
 * printPlayersGrid lays one fetcher out as a years-by-teams grid, and printTeamTransactionsGrid
 * lays all three out for one team. Rows run from endYear down to startYear, and every cell
 * triggers a fresh fetch, so a grid costs teams times years lookups. Output goes through a
 * PrintWriter wrapped around the caller's writer; it is flushed into that writer but not closed.
 */
package yffl.transactions;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import yffl.core.Player;
import yffl.core.Team;
import yffl.datamanager.DataManager;

public class TransactionsHTML {

   public static void printYYGrid(final Writer writer
           , final int startYear
           , final int endYear) throws Exception{
      printPlayersGrid(writer, "YY Purchases", PlayerListFetcher.YY_LIST, startYear, endYear);
   }

   public static void printDraftPicksGrid(final Writer writer
           , final int startYear
           , final int endYear) throws Exception{
      printPlayersGrid(writer, "Draft Picks", PlayerListFetcher.DRAFT_PICKS_LIST, startYear, endYear);
   }

   public static void printCutsGrid(final Writer writer
           , final int startYear
           , final int endYear) throws Exception{
      printPlayersGrid(writer, "Cuts", PlayerListFetcher.CUTS_LIST, startYear, endYear);
   }

   /**
    * One constant per list kind: callers pick a constant and call getPlayerList, which may throw
    * whatever DataManager throws.
    */
   public enum PlayerListFetcher {
      YY_LIST {
         // Gathers the team's purchases both from standalone YYPurchase transactions and from
         // YYPurchase events inside YYDraft rounds, in transaction order.
         public List<Player> getPlayerList(final Team team, final int year) throws Exception {
            final List<Player> list = new LinkedList<Player>();
            final List<Transaction> transactions = DataManager.getTransactions(year);
            for (final Transaction transaction : transactions){
               if (transaction instanceof YYPurchase){
                  final YYPurchase purchase = (YYPurchase)transaction;
                  if (purchase.getTeam().equals(team)) list.add(purchase.getPlayer());
               }
               if (transaction instanceof YYDraft){
                  for (final List<DraftEvent> round : ((YYDraft)transaction).getRounds()){
                     for (final DraftEvent draftEvent : round){
                        if (draftEvent instanceof YYPurchase){
                           final YYPurchase purchase = (YYPurchase)draftEvent;
                           if (purchase.getTeam().equals(team)) list.add(purchase.getPlayer());
                        }
                     }
                  }
               }
            }
            return list;
         }
      },
      DRAFT_PICKS_LIST {
         public List<Player> getPlayerList(final Team team, final int year) throws Exception {
            final List<Player> list = new LinkedList<Player>();
            for (final PreseasonDraft draft : DataManager.getDrafts(year)){
               // A null draft ends the scan and returns the picks collected from the drafts listed
               // before it.
               if (draft==null) return list; // draft hasn't happened yet
               for (final List<DraftEvent> round : draft.getRounds()){
                  for (final DraftEvent draftEvent : round){
                     // Only DraftPick events count; other draft events in a round are ignored.
                     if (draftEvent instanceof DraftPick){
                        final DraftPick pick = (DraftPick)draftEvent;
                        if (pick.getTeam().equals(team)) list.add(pick.getPlayer());
                     }
                  }
               }
            }
            return(list);
         }
      },
      CUTS_LIST {
         public List<Player> getPlayerList(final Team team, final int year) throws Exception {
            // Copied into a new list so the caller gets its own ArrayList.
            return new ArrayList<Player>(DataManager.getCuts(team, year));
         }
      };

      abstract public List<Player> getPlayerList(final Team team, final int year) throws Exception;
   }

   private static void printPlayersGrid(final Writer writer
         , final String title
         , final PlayerListFetcher fetcher
         , final int startYear
         , final int endYear) throws Exception {

      // Columns come from the endYear team list, and the owner and name headers also use endYear,
      // so earlier rows still appear under the latest team labels.
      final List<Team> order = new LinkedList<Team>(DataManager.getAllTeams(endYear)); // produces a fixed order for printing 
      PrintWriter out = new PrintWriter(writer);
      out.println("<table border=\"0\" width=\"100%\" class=\"tableWithinDataTable\">");
      out.println("  <tr>");
      // Spans the Year column plus one column per team; with ten teams the title spans 11 columns.
      out.println("    <th colspan=\""+(1+order.size())+"\">"+title+"</th>");
      out.println("  </tr>");
      out.println("  <tr>");
      out.println("    <th valign=\"bottom\" width=\"1%\">Year</th>");
      for (final Team team : order){
         out.println("    <th valign=\"bottom\" width=\"11%\">"+team.getOwner(endYear)+"<br>"+team.getName(endYear)+"</th>");
      }
      out.println("  </tr>");
      // Newest year first, down to startYear inclusive; if startYear exceeds endYear, only the
      // header rows are written.
      for (int year=endYear;year>=startYear;year--){
         out.println("  <tr>");
         out.println("    <td valign=\"top\">"+year+"</td>");
         for (final Team team : order){
            out.println("    <td valign=\"top\" nowrap>");
            // Each player prints as position, first name and last name, one per line.
            for (final Player player : fetcher.getPlayerList(team, year)){
               out.println("      "+player.getPosition()+" "+player.getFirstName()+" "+player.getLastName()+"<br />");
            }
            out.println("    </td>");
         }
         out.println("  </tr>");
      }
      out.println("</table>");
      out.flush();
   }

   public static void printTeamTransactionsGrid(final Writer writer
         , final Team team
         , final int startYear
         , final int endYear) throws Exception {

      PrintWriter out = new PrintWriter(writer);
      out.println("<table border=\"0\" class=\"dataTable\">");
      out.println("  <tr>");
      out.println("    <th colspan=\"4\">Transactions</th>");
      out.println("  </tr>");
      out.println("  <tr>");
      out.println("    <th valign=\"bottom\">Year</th>");
      out.println("    <th valign=\"bottom\">Draft<br>Picks</th>");
      out.println("    <th valign=\"bottom\">YYs</th>");
      out.println("    <th valign=\"bottom\">Cuts</th>");
      out.println("  </tr>");
      // Columns follow the header order: draft picks, then YYs from the loop, then cuts from the
      // block that follows.
      for (int year=endYear;year>=startYear;year--){
         out.println("  <tr>");
         out.println("    <td valign=\"top\">"+year+"</td>");
         for (final PlayerListFetcher fetcher : new PlayerListFetcher[]
               { PlayerListFetcher.DRAFT_PICKS_LIST, PlayerListFetcher.YY_LIST }){
            out.println("    <td valign=\"top\" nowrap>");
            for (final Player player : fetcher.getPlayerList(team, year)){
               out.println("      "+player.getPosition()+" "+player.getFirstName()+" "+player.getLastName()+"<br />");
            }
            out.println("    </td>");
         }
         {
            out.println("    <td valign=\"top\" nowrap>");
            for (final Player player : PlayerListFetcher.CUTS_LIST.getPlayerList(team, year)){
               out.println("      "+player.getPosition()+" "+player.getFirstName()+" "+player.getLastName()+"<br />");
            }
            out.println("    </td>");
         }
         out.println("  </tr>");
      }
      out.println("</table>");
      out.flush();
   }


   public static void main(final String[] argv) throws Exception {
      // Writes the YY and draft pick grids for 1993 through 2006 to standard output; the final
      // flush pushes out the bytes buffered in the OutputStreamWriter, which the grids' own
      // PrintWriter flushes do not.
      final OutputStreamWriter out = new OutputStreamWriter(System.out);
      printYYGrid(out, 1993, 2006);
      printDraftPicksGrid(out, 1993, 2006);
      out.flush();
   }
}
