/*
 * Answers questions about trades by scanning DataManager's transaction lists and looking only at
 * Trade entries. The two history scans run over each season from TimePeriodSets.FIRST_YEAR through
 * CURRENT_YEAR and skip seasons that have no list. getTrades reads a single season. The history
 * scans return read-only collections, while getTrades returns a mutable list.
 */
package yffl.transactions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.scoring.TimePeriodSets;

public class Transactions {
    /**
     * Collects every transfer that carried the given pick, in season and list order; a transfer
     * that lists the pick twice is added twice.
     */
    public static Collection<Trade.Transfer> getTransfers(final FutureDraftPick pickInQuestion) throws Exception {
        final List<Trade.Transfer> transfers = new ArrayList<Trade.Transfer>();
        for (int year=TimePeriodSets.FIRST_YEAR;year<=TimePeriodSets.CURRENT_YEAR;year++){
            final List<Transaction> transactions = DataManager.getTransactions(year);
            if (transactions==null) continue;
            
            for (final Transaction transaction : transactions){
                if (false == transaction instanceof Trade) continue;
                final Trade trade = (Trade)transaction;
                for (final Trade.Transfer transfer : trade.getTransfers()){
                    final Iterator itemIterator = transfer.items.iterator();
                    while (itemIterator.hasNext()){
                        final Tradable tradedItem = (Tradable)itemIterator.next();
                        if (tradedItem instanceof FutureDraftPick && tradedItem.equals(pickInQuestion)){
                            transfers.add(transfer);
                        }
                    }
                }
            }
        }
        return Collections.unmodifiableList(transfers);
    }

    /**
     * Replays all trades in order: picks the team receives are added and picks it sends are
     * removed, so a pick received and later traded away ends up absent. Membership in the TreeSet
     * follows FutureDraftPick's ordering, which also sorts the result.
     */
    public static SortedSet<FutureDraftPick> getFutureDraftPicksAdded(final Team team) throws Exception {
        final SortedSet<FutureDraftPick> picks = new TreeSet<FutureDraftPick>();
        for (int year=TimePeriodSets.FIRST_YEAR;year<=TimePeriodSets.CURRENT_YEAR;year++){
            final List<Transaction> transactions = DataManager.getTransactions(year);
            if (transactions==null) continue;
            
            for (final Transaction transaction : transactions){
                if (false == transaction instanceof Trade) continue;
                final Trade trade = (Trade)transaction;
                for (final Trade.Transfer transfer : trade.getTransfers()){
                    final List<FutureDraftPick> futurePicksInTransfer = new LinkedList<FutureDraftPick>();
                    final Iterator itemIterator = transfer.items.iterator();
                    while (itemIterator.hasNext()){
                        final Tradable tradedItem = (Tradable)itemIterator.next();
                        if (tradedItem instanceof FutureDraftPick){
                            final FutureDraftPick pick = (FutureDraftPick)tradedItem;
                            // see if the pick has already happened
                            try {
                                // A pick counts only while it is unused. A pick for any year
                                // before CURRENT_YEAR is dropped, and a current-year pick is
                                // dropped once the main draft shows that team and round as picked.
                                // If loading the draft throws, the pick is kept whatever its year.
                                PreseasonDraft actualDraft = DataManager.getMainDraft(pick.year);
                                if (pick.year<TimePeriodSets.CURRENT_YEAR || actualDraft!=null
                                        && actualDraft.getPick(pick.originalTeam, pick.round)!=null){
                                    // skip it: the pick has already been used
                                    continue;
                                }
                            } catch (final Exception e){}
                            futurePicksInTransfer.add(pick);
                        }
                    }    
                    // Adding comes before removing, so a transfer from the team to itself leaves
                    // its picks out of the set.
                    if (transfer.toTeam.equals(team)){
                        picks.addAll(futurePicksInTransfer);
                    }                    
                    if (transfer.fromTeam.equals(team)){
                        // get rid of all the picks that have moved
                        picks.removeAll(futurePicksInTransfer);
                    }
                }
            }
        }                                        
        return Collections.unmodifiableSortedSet(picks);
    }
    
    /**
     * Returns the season's trades in which the team sends or receives anything, in the order
     * DataManager lists them.
     */
    public static List<Trade> getTrades(final Team team, final int year) throws Exception {
        final List<Trade> trades = new java.util.LinkedList<Trade>();
        for (final Transaction transaction : DataManager.getTransactions(year)){
            if (!(transaction instanceof Trade)) continue;
            final Trade trade = (Trade)transaction;
            if (trade.involvesTeam(team)){
                trades.add(trade);
            }
        }
        return trades;
    }        
}
