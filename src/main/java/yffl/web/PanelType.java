/*
 * Renders HTML table fragments for web panels, one enum constant per panel, writing to a
 * caller-supplied Writer through a PrintWriter. The panels read league data from DataManager;
 * ROSTER takes its team number from the request parameter map through ParameterMapParser, while
 * the others ignore the map. The two submission panels check whether a per-team lineup or cuts
 * file exists. The one-argument writeContent passes an empty map, which suits only panels that
 * read no parameters.
 */
package yffl.web;

import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.functors.AndPredicate;

import yffl.config.YFFLConfig;
import yffl.core.NFLTeam;
import yffl.core.Player;
import yffl.core.Position;
import yffl.core.Predicates;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.rosters.Roster;
import yffl.scoring.TimePeriodSets;
import yffl.timeperiods.Quarter;
import yffl.util.PropertyParser;

public enum PanelType {
    ROSTER {
        public void writeContent(Map parameterMap, Writer writer) {
            PropertyParser propertyParser = new ParameterMapParser(parameterMap);
            // The "team" parameter must appear at most once, since ParameterMapParser throws when
            // a name has several values.
            int teamNumber = propertyParser.getRequiredInt("team");
            Team team = DataManager.getTeam(teamNumber);
            Roster roster = DataManager.getRoster(team);
            PrintWriter out = new PrintWriter(writer);
            out.println("<table border=\"0\" class=\"dataTable\">");
            out.println("  <tr>");
            // The header spans one column per position plus the trailing YYs column.
            out.println("    <th colspan=\"" + (1 + Position.values().length) + "\">");
            out.println("      " + team.getOwner() + " - " + team.getName());
            out.println("    </th>");
            out.println("  </tr>");
            out.println("  <tr>");
            for(Position position : Position.values()) {
                out.println("    <th>");
                out.println("      " + position);
                out.println("    </th>");
            }
            out.println("    <th>");
            out.println("      YYs");
            out.println("    </th>");
            out.println("  </tr>");
            out.println("  <tr>");
            for(Position position : Position.values()) {
                out.println("    <td valign=\"top\">");
                for(Player player : roster.getPlayersAtPosition(position)) {
                    // Names print as first initial, a dot and the last name, so a player with an
                    // empty first name would make substring throw StringIndexOutOfBoundsException.
                    out.println("      " + player.getFirstName().substring(0,1) + "." + player.getLastName() + "<br />");
                }
                out.println("    </td>");
            }
            out.println("    <td valign=\"top\" NOWRAP>");
            for (int yyYear : roster.getYYMap().keySet()) {
                // Only YY entries for the configured current year or later are shown; if that year
                // is Y, entries for Y and Y+1 print and Y-1 is skipped, in the key set's iteration
                // order.
                if (yyYear >= YFFLConfig.CURRENT_YEAR)
                    out.println(yyYear + ": &yen;&yen;" + roster.getYYMap().get(yyYear) + "<br>");
            }
            out.println("    </td>");
            out.println("  </tr>");
            out.println("</table>");
            out.flush();
        }
    },
    YFFL_NFL_GRID {
        public void writeContent(Map parameterMap, Writer writer) {
            //  Get all players
            SortedSet<Player> allPlayers = new TreeSet<Player>();
            try {
                for (Roster roster : DataManager.getAllRosters()) {
                    allPlayers.addAll(roster.getPlayers());
                }
            }
            catch (Exception e) {
                // The failure is wrapped unchecked so that a rendering error cannot leave a
                // partial table.
                throw new RuntimeException("Failed to load rosters", e);
            }

            PrintWriter out = new PrintWriter(writer);
            out.println("<table class=\"dataTable\">");
            out.println("  <tr>");
            out.println("    <th></th>");
            for (Position position : Position.values()) {
                out.println("    <th>" + position + "</th>");
            }
            out.println("  </tr>");
            for (NFLTeam team : NFLTeam.values()) {
                out.println("  <tr>");
                out.println("    <td align=\"right\"><b>" + team + "</b>");
                // XXX gets a name but no logo image.
                if (team != NFLTeam.XXX)
                    out.println("      <img src=\"" + team.getLogoURL() + "\" border=\"0\" />");
                out.println("    </td>");
                for (Position position : Position.values()) {
                    out.println("    <td>");
                    // Each cell scans every collected player against a combined team-and-position
                    // predicate, so the work grows with NFL teams times positions times players.
                    Predicate predicate = new AndPredicate(Predicates.getCurrentNFLTeamPredicate(team),
                            Predicates.getPositionPredicate(position));
                    for (Player player : allPlayers) {
                        if (predicate.evaluate(player)) {
                            out.println("      " + player.getFirstName() + " " + player.getLastName() + "<br>");
                        }
                    }
                    out.println("    </td>");
                }
                out.println("  </tr>");
            }
            out.println("</table>");
            out.flush();
        }
    },
    MISSING_SPORTSLINE_IDS {
        public void writeContent(Map parameterMap, Writer writer) {
            PrintWriter out = new PrintWriter(writer);
            out.println("<table border=\"0\" class=\"dataTable\">");
            out.println("  <tr>");
            out.println("    <th>");
            out.println("      Players Missing Sportsline IDs");
            out.println("    </th>");
            out.println("  </tr>");
            out.println("    <td valign=\"top\">");
            // Roster players are not deduplicated here, so a player on two rosters with a null
            // Sportsline ID is listed twice.
            for (Roster roster : DataManager.getAllRosters()){
                for (Player player : roster.getPlayers()){
                    if(DataManager.getSportslineID(player) == null) out.println("" + player + "<br/>");
                }
            }
            out.println("    </td>");
            out.println("  </tr>");
            out.println("</table>");
            out.flush();
        }
    },
    LINEUPS_SUBMITTED {
        public void writeContent(Map parameterMap, Writer writer) {
            PrintWriter out = new PrintWriter(writer);
            out.println("<table border=\"0\" class=\"dataTable\">");
            out.println("  <tr>");
            out.println("    <th>");
            out.println("      Lineups Submitted");
            out.println("    </th>");
            out.println("  </tr>");
            out.println("    <td valign=\"top\">");
            SortedSet<Quarter> unstartedQuarters = TimePeriodSets.getUnstartedQuartersThisYear();
            if (unstartedQuarters.isEmpty()) {
                out.println("(no remaining quarters this year)");
            }
            else {
                // The earliest unstarted quarter in the sorted set is the one whose lineups are
                // due.
                Quarter quarter = unstartedQuarters.first();
                out.println("<u>" + quarter.toString().toUpperCase() + "</u>");
                for (Team team : DataManager.getAllTeams()) {
                    // Submission means only that the lineup file exists; its contents are not
                    // checked.
                    boolean hasSubmitted = new File(FileNames.getLineupFileName(team, quarter)).exists();
                    if (hasSubmitted)
                        out.println("<br/>" + team + " - OK");
                    else
                        out.println("<br/><b>" + team + " HAS NOT SUBMITTED</b>");
                }
            }
            out.println("    </td>");
            out.println("  </tr>");
            out.println("</table>");
            out.flush();
        }
    },
    PROTECTIONS_SUBMITTED {
        public void writeContent(Map parameterMap, Writer writer) {
            PrintWriter out = new PrintWriter(writer);
            out.println("<table border=\"0\" class=\"dataTable\">");
            out.println("  <tr>");
            out.println("    <th>");
            out.println("      Protections Submitted");
            out.println("    </th>");
            out.println("  </tr>");
            out.println("    <td valign=\"top\">");
            // The year comes from the system clock, not YFFLConfig.CURRENT_YEAR, so the two can
            // differ when they do not agree.
            int year = new GregorianCalendar().get(Calendar.YEAR);
            out.println("<u>" + year + "</u>");
            for (Team team : DataManager.getAllTeams()) {
                boolean hasSubmitted = new File(FileNames.getCutsFileName(team, year)).exists();
                if (hasSubmitted)
                    out.println("<br/>" + team + " - OK");
                else
                    out.println("<br/><b>" + team + " HAS NOT SUBMITTED</b>");
            }
            out.println("    </td>");
            out.println("  </tr>");
            out.println("</table>");
            out.flush();
        }
    },
    CUTS_LEADERS {
        public void writeContent(Map parameterMap, Writer writer) {
            throw new UnsupportedOperationException();                
        }
    };
    public void writeContent(Writer writer) {
        // A fresh empty TreeMap stands in for request parameters.
        writeContent(new TreeMap(), writer);
    }
    /**
     * Map values are expected as String arrays, the form ParameterMapParser reads.
     */
    public abstract void writeContent(Map parameterMap, Writer writer);
}
