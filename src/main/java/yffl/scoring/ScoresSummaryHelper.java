/*
 * Prints HTML tables into a JSP page summarizing playoff and Superbowl scores. Each table has a
 * header with the quarter's name in capitals. With no QuarterScoring, only the header and the
 * closing tag are written.
 */
package yffl.scoring;

import java.util.Iterator;
import java.util.SortedSet;

import javax.servlet.jsp.JspWriter;

import yffl.core.Team;
import yffl.results.TeamResults;
import yffl.timeperiods.Quarter;

public class ScoresSummaryHelper
{
   public static void printPlayoffScoresSummary(
      JspWriter out,
      Quarter quarter,
      QuarterScoring quarterScoring)
      throws Exception
      {
      boolean quarterLoaded = quarterScoring != null;
      int year = quarter.getYear();
      out.println("<table border=0 cellpadding=1 cellspacing=2 class=\"dataTable\">");
      out.println("\t<tr><th colspan=\"3\" class=\"thLinks\" >"+quarter.toString().toUpperCase()+"</td></tr>");
      if (quarterLoaded)
      {
         // One row per regular-season quarter: that quarter's winning team from TeamResults,
         // paired with its score in the given quarter.
         for (int q = 1; q <= 4; q++)
         {
            if (q == 3)
            {
               // The rule before Q3 splits the Q1/Q2 winners from the Q3/Q4 winners.
               out.println("<tr><td colspan=\"3\">&nbsp;<hr noshade></td></tr>");
            }
            Quarter regularSeasonQuarter = Quarter.get("q" + q, year);
            Team team = TeamResults.getWinningTeam(regularSeasonQuarter);
            ScoredTeamQuarter scoredTeamQuarter =
               quarterScoring.getScoredTeamQuarter(team);
            out.print("<tr>");
            out.print("<td><b>Q" + q + "</b></td>");
            out.print("<td><b>"+ team.getOwner(year) +" - "+ team.getName(year) + "</b></td>");
            out.print("<td><b>" + scoredTeamQuarter.getTeamScore() + "</b></td>");
            out.println("</tr>");
         }
      }
      out.println("</table>");
   }
public static void printSuperbowlScoresSummary(
		      JspWriter out,
		      Quarter quarter,
		      QuarterScoring quarterScoring)
		      throws Exception
		      {
		      boolean quarterLoaded = quarterScoring != null;
		      int year = quarter.getYear();
		      out.println("<table border=0 cellpadding=1 cellspacing=2  class=\"dataTable\">");
		      out.println("\t<tr><th colspan=\"3\" class=\"thLinks\" >"+quarter.toString().toUpperCase()+"</td></tr>");
		      if (quarterLoaded)
		      {
		         // Rows follow the order of getTeamsSortedByQuarterPerformance, and each row shows
		         // the owner and name plus the team score.
		         SortedSet teamsForTopTable = quarterScoring.getTeamsSortedByQuarterPerformance();

		         for (Iterator teamsIterator = teamsForTopTable.iterator();
						   teamsIterator.hasNext();
						   )
						{
							Team team = (Team)teamsIterator.next();
		            ScoredTeamQuarter scoredTeamQuarter =
		               quarterScoring.getScoredTeamQuarter(team);
		            out.print("<tr>");
		            out.print("<td><b>"+ team.getOwner(year) +" - "+ team.getName(year) + "</b></td>");
		            out.print("<td><b>" + scoredTeamQuarter.getTeamScore() + "</b></td>");
		            out.println("</tr>");
		        }
		      }
		      out.println("</table>");
   }
}
