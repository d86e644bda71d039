/*
 * Keeps a static cache of QuarterScoring per quarter, built from tab-separated scoring files. The
 * public lookups load every quarter from the first to the current year on first use.
 * getQuarterScoring parses one file: it builds per-team lineups, records each numeric week cell in
 * a ScoredTeamWeek and the quarter's counter, then runs the score calculation. resetCache clears
 * this cache and related caches, so the next lookup reloads everything.
 */
package yffl.scoring;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

import yffl.config.YFFLConfig;
import yffl.core.Player;
import yffl.core.Position;
import yffl.core.QuarterMap;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.Week;

public class Scoring
{
   public static final int NO_SCORE_AVAILABLE = -999;

   public static ScoredTeamWeek getScoredTeamWeek(Team team, Week week)
   {
      // The flag is read without the lock. loadAllQuarters checks it again under the class lock.
      if (!allQuartersLoaded) 
         loadAllQuarters();
       
      QuarterScoring qs = (QuarterScoring) quarters.get(week.getQuarter());
      if (qs == null)
      {
         return null;
      }
      return qs.getScoredTeamWeek(team, week);
   }

   public static boolean quarterWasLoaded(Quarter quarter)
   {
      if (!allQuartersLoaded) 
         loadAllQuarters();
      return quarters.get(quarter) != null;
   }

   public static boolean quarterIsFinished(Quarter quarter)
   {
      if (!allQuartersLoaded) 
         loadAllQuarters();
         
      // quarterWasLoaded repeats the lazy-load check, then reports whether the quarter is cached.
      if (!quarterWasLoaded(quarter))
      {
         return false;
      }
      QuarterScoring qs = (QuarterScoring) quarters.get(quarter);
      return qs.quarterIsFinished();
   }

   public static synchronized boolean weekIsFinished(Week week)
   {
      if (!allQuartersLoaded)
        loadAllQuarters();
        
      Quarter quarter = week.getQuarter();
      if (!quarterWasLoaded(quarter))
      {
         return false;
      }
      QuarterScoring qs = (QuarterScoring) quarters.get(quarter);
      return qs.weekIsFinished(week);
   }
   
   public static synchronized void loadAllQuarters() throws RuntimeException
   {
      // Second check under the class lock, because callers test the flag unlocked and several may
      // get here.
      if (allQuartersLoaded) //double check
         return;
         
      // For a past year, a failed regular-season quarter throws. For the current year it is
      // ignored. Either way the loop stops at the first failure, so later quarters of that year
      // are not tried.
      int year = TimePeriodSets.FIRST_YEAR;
      while (year <= TimePeriodSets.CURRENT_YEAR)
      {
          try 
          {
            // try to load the 4 regular-season quarters
            for (int quarter = 1; quarter <= 4; quarter++)
               loadQuarter(Quarter.get(quarter, year));
            
           } catch (Exception e)
           {
              if (year != TimePeriodSets.CURRENT_YEAR) // if this is not the current year, and we did not load the first four quarters, let's throw an exception
                 throw new RuntimeException("Could not load quarters for "+year);
           }

           // try to load the playoffs and superbowl
           try 
           {
              // Failures here are ignored. If the playoffs fail, the Superbowl for that year is
              // not attempted.
              loadQuarter(Quarter.get("playoffs", year));
              loadQuarter(Quarter.get("superbowl", year));
           } catch (Exception e){}
           
           // even if there is no playoffs or superbowl
           // this is OK, we go get the next year
           year++;
        }
        
        allQuartersLoaded = true;
   }
   
   private static void loadQuarter(Quarter quarter) throws RuntimeException
   {
         // A null result means the file does not exist, so nothing is cached.
         QuarterScoring quarterScoring = getQuarterScoring(quarter, false);
         if (quarterScoring == null)
            return;
         quarters.put(quarter, quarterScoring);
   }
   

   public static QuarterScoring getQuarterScoring(Quarter quarter)
   {
      return getQuarterScoring(quarter, false);
   }

   public static QuarterScoring getQuarterScoring(Quarter quarter, boolean useLiveScores)
   {
      synchronized (quarters) // double-check in cache
      {
         // Live-score requests skip the cache. Only this lookup is locked, so two threads may
         // parse the same file.
         if (!useLiveScores && quarters.get(quarter) != null)
         {
            return (QuarterScoring) quarters.get(quarter);
         }
      }
      
      try
      {
         String fileName = FileNames.getQuarterScoringFileName(quarter);
         File fileHandle = new File(fileName);

         if (!fileHandle.exists())
         {
            return null;
         }

         FileReader file = new FileReader(fileName);
         BufferedReader reader = new BufferedReader(file);
         String line;

        
         QuarterScoring qs = new QuarterScoring(quarter);
         // One empty set per team. lineups is indexed directly by the team number from the first
         // column.
         for (int i = 0; i < YFFLConfig.getTotalTeams(quarter.getYear()); i++)
         {
            qs.lineups.add(new HashSet());
         }

         try (reader) {
            while (true)
            {
               line = reader.readLine();
               if (line == null)
               {
                  break;
               }
            line = line.trim();
            if (line.length() == 0) continue;
            String[] tokens = line.split("\t");
            // Columns are team number, NFL team, position, last name and first name, followed by
            // one score per week.
            if (tokens.length < 5)
            {
               throw new RuntimeException("Not enough columns: " + line);
            }

            int tokenNum = 0;
            int teamNumber = Integer.valueOf(tokens[tokenNum++]).intValue();
            Team team = DataManager.getTeam(teamNumber);
            String nflTeam = tokens[tokenNum++];
            String positionString = tokens[tokenNum++];
            String lastName = tokens[tokenNum++];
            String firstName = tokens[tokenNum++];
            // Unknown position text makes valueOf throw. The outer catch wraps that failure.
            Position position = Position.valueOf(positionString);
            Player player = Player.get(position, lastName, firstName);
            player.setTeam(quarter, team);
            player.setNFLTeam(quarter, nflTeam);
            
            Set lineup = (Set) qs.lineups.get(teamNumber);
            lineup.add(player);

            // remaining columns are the weekly scores; blank or lettered cells have no score
            for (int weekNumber = quarter.getStartingWeek(); weekNumber <= quarter.getEndingWeek() && (tokenNum < tokens.length); weekNumber++)
            {
               Week week = Week.get(weekNumber, quarter.getYear());
               Integer score = null;
               String token = tokens[tokenNum++];
               // Blank cells, and cells starting with a letter such as the "X" ScoringFile writes,
               // count as no score.
               if ((token.trim().length() == 0) || Character.isLetter(token.trim().charAt(0)))
                  continue;
               try
               {
                  // The week is counted only after the cell parses as an integer. Cells that fail
                  // to parse are silently skipped.
                  score = Integer.valueOf(token);
                  qs.getScoresCounter().countOfficialScore(week);
               } catch (Exception e)
               {
               }
               if (score != null)
               {
                  ScoredTeamWeek scoredTeamWeek = qs.getScoredTeamWeek(team, week);
                  scoredTeamWeek.addScore(player, score.intValue());
               }
            }
            }
         }

         // Live scores are merged before calculateScores, because addScore throws once the scores
         // are calculated.
         if (useLiveScores)
         {
            qs.loadLiveScores();
         }
         qs.calculateScores();
         return qs;

      } catch (Exception e)
      {
         // Wraps every failure, including I/O and parse errors, into a RuntimeException that
         // carries only the message text.
         throw new RuntimeException("" + e);
      }
   }

   public static Set<Player> getLineup(Team team, Quarter quarter)
   {
      // Reads the cache without triggering a load, and returns an empty set if the quarter is
      // absent.
      QuarterScoring qs = (QuarterScoring) quarters.get(quarter);
      if (qs == null)
         return new HashSet<Player>();
      return qs.getLineup(team);
   }

   public synchronized static void resetCache()
   {
      // The Player and DataManager caches are cleared too, because loading writes team assignments
      // into Player objects.
      Player.resetCache();
      quarters.clear();
      DataManager.resetCache();
      allQuartersLoaded = false;
   }

   
   private final static QuarterMap quarters = new QuarterMap();
   private static boolean allQuartersLoaded = false;

   public static void main(String[] args) throws Exception
   {
      // Loads the active quarter with live scores and prints the top-ranked team.
      QuarterScoring qs = getQuarterScoring(TimePeriodSets.getActiveQuarter(), true);
      System.out.println(qs.getTeamsSortedByQuarterPerformance().first());
   }
}
