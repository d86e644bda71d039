/*
 * Writes a quarter's players to its scoring file as tab-separated lines, using the same column
 * layout that Scoring parses, optionally with one score per week. A missing score is written as
 * "X". save(QuarterScoring) gathers the lineups of every team and delegates to the three-argument
 * save. Output is built in memory and written to the file in one step.
 */
package yffl.scoring;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import yffl.core.Player;
import yffl.core.PlayerSet;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.Week;

public class ScoringFile
{
   public static void saveLiveScores(Quarter quarter) throws Exception
   {
      // Reloads the quarter with live scores merged in, then writes the result back.
      save(Scoring.getQuarterScoring(quarter, true));
   }
   
   public static void save(QuarterScoring quarterScoring) throws Exception
   {
      // The team order does not matter, because players are re-sorted before writing.
      Set teams = quarterScoring.getTeamsSortedByQuarterPerformance();
      PlayerSet players = new PlayerSet();
      for (Iterator teamsIterator = teams.iterator();
           teamsIterator.hasNext();
           )
      {
         Team team = (Team)teamsIterator.next();
         players.addAll(quarterScoring.getLineup(team));
      }
      save(players, quarterScoring.getQuarter(), quarterScoring);
   }

   public static void saveLineups(PlayerSet players, Quarter quarter) throws Exception
   {
      save(players, quarter, null);
   }

   /**
    * If you specify a valid quarterScoring then the scores
    * for this quarter will also be written.
    */
   public static void save(PlayerSet players, Quarter quarter, QuarterScoring quarterScoring) throws Exception
   {
      if (quarter == null)
         throw new NullPointerException("Quarter was null");
      
      // Scores from one quarter must not be written into another quarter's file.
      if ((quarterScoring != null) && !quarterScoring.getQuarter().equals(quarter))
         throw new RuntimeException("Q and QS don't match");
      
      String fileName = FileNames.getScoringFileName(quarter);

      StringWriter lines = new StringWriter();

      PrintWriter out = new PrintWriter(lines);

      // Lines are sorted by NFL team, position and name. Players that compare equal under this
      // order collapse into one line.
      Set sortedPlayers = new TreeSet(new TeamPositionComparator(quarter));
      
      sortedPlayers.addAll(players);

      for (Iterator playersIterator = sortedPlayers.iterator();
           playersIterator.hasNext();
           )
      {
         Player player = (Player)playersIterator.next();

         int teamNumber = player.getTeamNumber(quarter);
         Team team = DataManager.getTeam(teamNumber);

         String lineString = ""
            + teamNumber
            + "\t"
            + player.getNFLTeam(quarter)
            + "\t"
            + player.getPosition()
            + "\t"
            + player.getLastName()
            + "\t"
            + player.getFirstName()
            + "\t";

         // One column per week of the quarter, and each line ends with a trailing tab.
         for (Iterator iterator = quarter.getWeeks().iterator(); iterator.hasNext();)
         {
            Week week = (Week) iterator.next();
            boolean scoreWritten = false;
            if (quarterScoring != null)
            {
               ScoredTeamWeek scoredTeamWeek =
                  quarterScoring.getScoredTeamWeek(team, week);
               if (scoredTeamWeek != null
                  && scoredTeamWeek.getPlayerScore(player) != null)
               {
                  lineString += scoredTeamWeek.getPlayerScore(player);
                  scoreWritten = true;
               }
            }
            if (!scoreWritten)
            {
               // Scoring reads a cell starting with a letter as having no score.
               lineString += "X";
            }
            lineString += "\t";
         }
         out.println(lineString);
      }

      out.flush();
      // The file is opened only after every line is built, so an exception in the loop leaves the
      // existing file untouched.
      try (FileWriter file = new FileWriter(fileName))
      {
         file.write(lines.toString());
      }
   }

}
