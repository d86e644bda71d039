/*
 * Holds a fixed draft order of teams and a grid of rounds, where each round is a list of
 * DraftEvents in the same positions as the order. Lookups find a player's pick, a team's slot in a
 * round, or an overall pick number, and all of them rely on that positional match. Subclasses
 * supply the title and whether the draft is a projection. The same grid renders as an HTML table
 * for the transactions page and as XML.
 */
package yffl.transactions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yffl.core.Player;
import yffl.core.Team;

public abstract class Draft implements Transaction {

    /**
     * Teams in draft position; index i here matches index i in every round list, which getPick and
     * getNumberOverall depend on.
     */
    final List<Team> order;
    final List<List<DraftEvent>> rounds;

    public abstract String getTitle();
    public abstract boolean isHypothetical();

    public List<Team> getOrder() {
        return order;
    }

    public List<List<DraftEvent>> getRounds() {
        return rounds;
    }

    Draft(final List<Team> order, final List<List<DraftEvent>> rounds) {
        // Only the outer lists are copied and wrapped, so later changes to the caller's outer
        // lists do not reach the draft; the inner round lists are kept as given.
        this.order = Collections.unmodifiableList(new ArrayList<>(order));
        this.rounds = Collections.unmodifiableList(new ArrayList<>(rounds));
    }

    /**
     * Scans rounds in order and returns the first DraftPick whose player equals the given one, or
     * null; OpenPick, Pass and NoPick slots are skipped.
     */
    public DraftPick getPlayerPick(Player player) {
        for (List<DraftEvent> round : rounds) {
            for (DraftEvent event : round) {
                if (event instanceof DraftPick) {
                    final DraftPick pick = (DraftPick) event;
                    if (pick.getPlayer().equals(player)) {
                        return pick;
                    }
                }
            }
        }
        return null;
    }

    public DraftPick getPick(Team team, int round) {
        // round is 1-based; a team missing from the order gives index -1, and the get below then
        // throws.
        int orderInRound = order.indexOf(team);
        DraftEvent draftEvent = rounds.get(round - 1).get(orderInRound);
        if (draftEvent instanceof DraftPick) {
            return (DraftPick) draftEvent;
        } else {
            return null;
        }
    }

    /**
     * Counts only OpenPick and DraftPick slots before the team's slot, so NoPick and Pass do not
     * use up a number. Example: order A,B,C with round 1 holding a pick, a NoPick, a pick, and
     * round 2 holding an OpenPick for A and a NoPick for B, gives C's round-2 pick 2 + 1 earlier
     * slots, so 4.
     */
    public Integer getNumberOverall(Team team, int pickRound) {
        // A projected draft has no real overall numbers, so callers get null.
        if (isHypothetical()) {
            return null;
        }
        // A round past the last also gives null instead of an index error.
        if (pickRound > rounds.size()) {
            return null;
        }
        int picksBeforeThisOne = 0;
        for (int round = 1; round <= pickRound; round++) {
            // In earlier rounds the scan covers the whole order; in the target round it stops at
            // the team's own slot.
            for (
                int pick = 0; 
                pick < order.size()
                && (round != pickRound || !order.get(pick).equals(team));
                pick++
            ) {
                 DraftEvent draftEvent = rounds.get(round - 1).get(pick);
                 if (draftEvent instanceof OpenPick || draftEvent instanceof DraftPick) {
                    picksBeforeThisOne++;
                 }
            }
        }
        return 1 + picksBeforeThisOne;
    }

    @Override
    public String toTransactionsPageHTML(int season) {

        StringWriter stringWriter = new StringWriter();
        PrintWriter out = new PrintWriter(stringWriter);

        // header:
        out.println("<table border=\"0\" width=\"100%\" class=\"tableWithinDataTable\">");
        out.println("  <tr>");
        // The title cell spans the round-number column plus one column per team.
        out.println("    <th colspan=\"" + (1 + order.size()) + "\">" + getTitle() + "</th>");
        out.println("  </tr>");
        out.println("  <tr>");
        out.println("    <th valign=\"bottom\" width=\"1%\">Rd</th>");
        for (  Team team : order) {
                out.println(
                    "    <th valign=\"bottom\" width=\"11%\">" +
                    team.getOwner(season) +
                    "<br>" +
                    team.getName(season) + "</th>");
            
        }
        out.println("  </tr>");


        // draft:
        for (int roundNumber = 1; roundNumber <= rounds.size(); roundNumber++) {
            List round = rounds.get(roundNumber - 1);

            out.println("  <tr>");
            out.println("    <td>" + roundNumber + "</td>");

            for (Object action : round) {

                String text = "";

                // Null slots, and NoPick entries that match no branch, render as empty cells.
                if (action == null) {
                    // do nothing.
                } else if (action instanceof Pass) {
                    text = "PASS";
                } else if (action instanceof YYDraftPick) {
                    // A YYDraftPick shows its player's toString rather than first and last name.
                    text = ((YYDraftPick) action).getPlayer().toString();
                } else if (action instanceof DraftPick) {
                    DraftPick pick = ((DraftPick) action);
                    text = pick.getPlayer().getFirstName() + " " + pick.getPlayer().getLastName();
                    if (pick.getTransferInfo() != null) {
                        text = pick.getTransferInfo() + " " + text;
                    }
                } else if (action instanceof OpenPick) {
                    // An unused pick shows any transfer note, then the holding team's owner in
                    // upper case, dimmed.
                    OpenPick openPick = ((OpenPick) action);
                    if (openPick.getTransferInfo() != null) {
                        text = text + openPick.getTransferInfo() + " ";
                    }
                    text = text + "<span class=\"dimmed\">";
                    text = text + openPick.getTeam().getUniqueOwner(season).toUpperCase();
                    text = text + "</span>";
                }

                out.println("    <td nowrap>" + text + "</td>");
            }
            out.println("  </tr>");
        }

        out.println("</table>");

        // Flush before reading the buffer so every printed line is included.
        out.flush();
        return stringWriter.toString();
    }

    /**
     * Writes an element named by topLevelTag with a name attribute, the team numbers in draft
     * order, then one draft-round element per 1-based round holding each event's own XML.
     */
    protected String toXML(String topLevelTag, String name) {

        StringWriter stringWriter = new StringWriter();
        PrintWriter xml = new PrintWriter(stringWriter);

        xml.println(MessageFormat.format("<{0} name=\"{1}\">", topLevelTag, name));
        xml.println("  <draft-order>");
        for (Team team : order) {
            xml.println(MessageFormat.format("    <team team-number=\"{0}\" />", team.getTeamNumber()));
        }
        xml.println("  </draft-order>");

        for (int roundNumber = 1; roundNumber <= rounds.size(); roundNumber++) {
            List<DraftEvent> round = rounds.get(roundNumber - 1);
            xml.println(MessageFormat.format("  <draft-round round-number=\"{0}\">", roundNumber));
            for (DraftEvent draftEvent : round) {
                xml.println("    " + draftEvent.toXML());
            }
            xml.println("  </draft-round>");
        }

        xml.println(MessageFormat.format("</{0}>", topLevelTag));
        xml.flush();

        return stringWriter.toString();
    }
}
