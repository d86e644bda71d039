/*
 * Builds a season's preseason draft from the previous season's standings, with teams picking in
 * reverse order of final ranking. Each slot is resolved to whichever team holds that pick after
 * its recorded trades, with a note of the chain of holders. Slots past a team's allotted round
 * count become NoPick entries. The draft is marked projected when the previous season has no Super
 * Bowl winner.
 */
package yffl.transactions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import yffl.core.Team;
import yffl.results.TeamResults;

public class DraftBuilder {
    
    public static PreseasonDraft buildDraft(
        int season, 
        Map<Team, Integer> numberOfRoundsForEachTeam
    ) throws Exception {
        
        boolean isHypothetical = false;
        // Without a champion for the prior season the standings are not final, so the order is
        // only a projection.
        if (TeamResults.getSuperbowlWinner(season-1) == null) {
            isHypothetical = true;
        }

        // At least three rounds are built; one team allowed more raises the total for all, and
        // teams with fewer get NoPick in the extra rounds.
        double totalRounds = 3;
        for (int round : numberOfRoundsForEachTeam.values()) {
            if (round > totalRounds) {
                totalRounds = round;
            }
        }

        // Compute order:
        List<Team> order = new ArrayList<>(TeamResults.getTeamsSortedBySeasonRankings(season-1));
        // Reversed so the lowest-ranked team picks first.
        Collections.reverse(order);

        // Compute rounds:
        List<List<DraftEvent>> rounds = new ArrayList<>();
        for (int round = 1; round <= totalRounds; round++) {
            List<DraftEvent> rd = new ArrayList<>(9);
            rounds.add(rd);
            for (Team originalTeam : order) {
                // A team absent from the map gives null here, and unboxing it throws.
                if (round > numberOfRoundsForEachTeam.get(originalTeam)) {
                    rd.add(new NoPick());
                } else {
                    final FutureDraftPick tradablePick = new FutureDraftPick(season, round, originalTeam);
                    // compute who has actually ended up with this pick:
                    Team actualTeam = originalTeam;
                    String transferInfo = "";
                    Collection<Trade.Transfer> transfers = Transactions.getTransfers(tradablePick);
                    // Transfers are followed in the order returned, each starting from the current
                    // holder. Example: A's pick traded A to B, then B to C, gives "B", then "C via
                    // B", wrapped below as "(C via B)" using initials.
                    for (Trade.Transfer transfer : transfers) {
                        if (transfer.fromTeam.equals(actualTeam)) {
                            actualTeam = transfer.toTeam;
                            if (transferInfo.length() > 0) {
                                transferInfo = " via " + transferInfo;
                            }
                            transferInfo = actualTeam.getInitials(season) + transferInfo;
                        } else {
                            // A transfer from a team that does not hold the pick stops the whole
                            // build with an exception.
                            throw new RuntimeException(
                                actualTeam.toString() + " holds the pick (" + tradablePick +
                                ") but " + transfer.fromTeam + " is trading it");
                        }
                    }
                    if (transferInfo.length() > 0) {
                        transferInfo = "(" + transferInfo + ")";
                    }
                    OpenPick pick = new OpenPick(actualTeam, transferInfo);
                    rd.add(pick);
                }
            }
        }

        String draftName = season + " Draft";

        if (isHypothetical) {
            draftName += " (Projected)";
        }

        return new PreseasonDraft(draftName, order, rounds, isHypothetical);
    }
}
