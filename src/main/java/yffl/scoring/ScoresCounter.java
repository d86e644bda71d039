/*
 * Counts the official player scores loaded for each week and reports a week finished once the
 * count reaches 20 per competing team. Both methods lock the instance and share the counts map.
 */
package yffl.scoring;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import yffl.config.YFFLConfig;
import yffl.core.Team;
import yffl.results.TeamResults;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.Week;

class ScoresCounter
{
   public synchronized void countOfficialScore(Week week)
   {
      // The first score for a week stores 1, and each later one stores the old count plus one.
      Integer count = (Integer) counts.get(week);
      if (count == null)
      {
         counts.put(week, new Integer(1));
      } else
      {
         counts.put(week, new Integer(count.intValue() + 1));
      }
   }

   public synchronized boolean weekIsFinished(Week week)
   {
      // The base count comes from config. The Superbowl always has 2 teams, and the playoffs
      // recompute the count from the quarter winners.
      int totalTeams = YFFLConfig.getTotalTeams(week.getYear());
      if (week.getQuarter().isSuperbowl())
         totalTeams = 2;
      if (week.getQuarter().isPlayoffs())
      {
         try
         {
            Team q1Winner = TeamResults.getWinningTeam(Quarter.get(1, week.getYear()));
            Team q2Winner = TeamResults.getWinningTeam(Quarter.get(2, week.getYear()));
            Team q3Winner = TeamResults.getWinningTeam(Quarter.get(3, week.getYear()));
            Team q4Winner = TeamResults.getWinningTeam(Quarter.get(4, week.getYear()));

            if (q1Winner == null
               || q2Winner == null
               || q3Winner == null
               || q4Winner == null)
            {
               // There is no winner in some quarter yet
               return false;
            }

            // Example: Q1 and Q2 won by A and B while C won both Q3 and Q4 gives {A, B}, so 2
            // teams.
            Set teams = new HashSet();
            if (!q1Winner.equals(q2Winner))
            {
               // distinct winners of Q1 and Q2. Add both winners
               teams.add(q1Winner);
               teams.add(q2Winner);
            }

            if (!q3Winner.equals(q4Winner))
            {
               // distinct winners of Q3 and Q4. Add both winners
               teams.add(q3Winner);
               teams.add(q4Winner);
            }

            totalTeams = teams.size();

         } catch (Exception e)
         {
            // Any failure while finding the winners counts as not finished.
            return false;
         }
      }

      Integer playersLoaded = (Integer) counts.get(week);
      if (playersLoaded == null)
      {
         return false;
      }
      // Example: 10 teams need exactly 200 loaded scores.
      return playersLoaded.intValue() == 20 * totalTeams;
   }

   final Map counts = new HashMap();
}
