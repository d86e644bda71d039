/*
 * Builds a player's history of moves by scanning every year from the first to the current one,
 * collecting preseason draft picks, YY draft picks, YY purchases, trades and cuts. getHowAcquired
 * reads the last entry of that list to summarize how a team got the player, and the HTML and main
 * methods print the list. Each call rebuilds the list from DataManager.
 */
package yffl.transactions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

import yffl.config.YFFLConfig;
import yffl.core.Player;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.rosters.Roster;
import yffl.scoring.TimePeriodSets;

public class PlayerTransactions {

    /**
     * Get all transactions of a player
     * @param player the player
     * @return list of transactions
     */
    public static List<PlayerMovement> getPlayerTransactions(
        Player player
    ) throws Exception {
        List<PlayerMovement> _transactions =
            new LinkedList<PlayerMovement>();


        // Within a year, draft picks come first, then the year's transactions in stored order,
        // then cuts, so the list is chronological only to that extent.
        for (int year = TimePeriodSets.FIRST_YEAR; year <= TimePeriodSets.CURRENT_YEAR; year++) {
            List<PreseasonDraft> drafts = DataManager.getDrafts(year);
            for (PreseasonDraft draft : drafts) {
                if (draft != null) {
                    DraftPick draftPick = draft.getPlayerPick(player);
                    if (draftPick != null) {
                        _transactions.add(draftPick);
                    }
                }
            }

            List<Transaction> transactionsForYear = DataManager.getTransactions(year);
            for (Transaction transaction : transactionsForYear) {
                // Text transactions and roster freezes move no player; any other unhandled type
                // throws, so a new type cannot be silently left out.
                switch (transaction.getTransactionType()) {
                    case YY_DRAFT: {
                            final YYDraft yyDraft = (YYDraft) transaction;
                            DraftPick pick = yyDraft.getPlayerPick(player);
                            if (pick != null) {
                                _transactions.add(pick);
                            }
                        }
                        break;
                    case YY_PURCHASE: {
                            final YYPurchase purchase = (YYPurchase) transaction;
                            if (purchase.getPlayer().equals(player)) {
                                _transactions.add(purchase);
                            }
                        }
                        break;
                    case TRADE: {
                        final Trade trade = (Trade) transaction;
                        // One Traded entry is added for each transfer of the trade that includes
                        // the player, so a player in two transfers of one trade appears twice.
                        for (Trade.Transfer transfer : trade.getTransfers()) {
                            if (transfer.includesPlayer(player)) {
                                _transactions.add(new Traded(player, trade));
                            }
                        }
                        break;
                    }
                    case TEXT_TRANSACTION:
                    case ROSTERS_FROZEN_POINT:
                        break;
                    default:
                        throw new UnsupportedOperationException(transaction.getTransactionType().toString());
                }
            }

            /***** Add cuts *******/
            for (int t = 0; t < YFFLConfig.getTotalTeams(year); t++) {
                Team team = DataManager.getTeam(t);
                SortedSet<Player> cuts = DataManager.getCuts(team, year+1);
                if (cuts.contains(player)) {
                     _transactions.add(new Cut(player, team, year+1));
                }
            }
        }

        // Returned as an unmodifiable copy.
        return Collections.unmodifiableList(new ArrayList<PlayerMovement>(_transactions));
    }

    /**
     * Summary of how acquired by a team, as long as it matches the most recent transaction.
     */
    public static String getHowAcquired(final Player player, final Team team)
        throws Exception
    {
        // Only the most recent movement counts: if it is not an acquisition by this team the
        // result is empty, even when the team acquired the player earlier.
        List<PlayerMovement> transactions = getPlayerTransactions(player);

        if (transactions.isEmpty()) {
            return "";
        }

        PlayerMovement lastMovement = transactions.get(transactions.size() - 1);
        // Codes are YY-season, T-season with the giving team's initials, and D-season; e.g. a
        // trade in season 5 from a team with initials AB gives "T-5 (AB)".
        if (lastMovement instanceof YYPurchase) {
            YYPurchase purchase = (YYPurchase)lastMovement;
            if (!team.equals(purchase.getTeam())) {
                return "";
            }
            return "YY-" + purchase.getSeason();
        } else if (lastMovement instanceof Traded) {
            Traded traded = (Traded)lastMovement;
            if (!team.equals(traded.getTransfer().toTeam)) {
                return "";
            }
            return "T-" +  traded.getTrade().getSeason() + " (" + traded.getTransfer().fromTeam.getInitials(traded.getTrade().getSeason()) + ")";
        } else if (lastMovement instanceof PreseasonDraftPick) {
            PreseasonDraftPick pick = (PreseasonDraftPick)lastMovement;
            if (!team.equals(pick.getTeam())) {
                return "";
            }
            return "D-" +  pick.getSeason();
        } else {
            // Any other last movement, such as a Cut, gives "???".
            return "???";
        }
    }


    /**
     * One table row per movement, in the same order as getPlayerTransactions.
     */
    public static String getPlayerTransactionsHTML(final Player player) throws Exception {
        String s = "<table border=\"0\" class=\"dataTable\">";
        s += "  <tr><th>Transactions - " + player.toEnglish() + "</th></tr>";
        for (PlayerMovement pm : getPlayerTransactions(player)) {
            s += "  <tr><td>" + pm.toStringFromPlayerPerspective() + "</td></tr>";
        }
        s += "</table>";
        return s;
    }

    /**
     * Prints every rostered player with how the roster's team acquired them and their full
     * history; the history is rebuilt twice per player.
     */
    public static void main(String[] args) throws Exception {
        List<Roster> rosters = DataManager.getAllRosters();

        for(Roster roster : rosters) {
            for (Player player : roster) {
                System.out.println();
                System.out.println(player.toEnglish());
                System.out.println("  acquired " + getHowAcquired(player, roster.getTeam()));
                for (PlayerMovement pm : getPlayerTransactions(player)) {
                    System.out.println(pm.toStringFromPlayerPerspective());
                }
            }
        }
    }
}
