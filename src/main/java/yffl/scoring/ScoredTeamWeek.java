/*
 * Collects one team's player scores for a week and works out its starters, top backup scores and
 * total. Callers add every score with addScore first and then call calculateScores once. The
 * scoresCalculated flag enforces that order: addScore throws after the calculation, and isStarter,
 * getTeamScore and getPositionScore throw before it. Scores are kept twice: in a player-keyed map
 * for lookups, and in one ordered set per scored position for picking starters.
 */
package yffl.scoring;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import yffl.core.Player;
import yffl.core.Position;

/**
 Represents the scores of a team during a specific week.  It may be filled with 0 or
 more players.  The players will be scored if they are a K, QB, RB or WR.
 <p>
 Once the scores are calculated, the starters are the highest scoring K, the highest
 scoring QB, the two highest scoring RBs and the two highest scoring WRs.  The team's
 score is the sum of the starters' scores.
 <p>
 A starter's MVP points are its score minus the score of the highest scoring backup
 at its position (0 if there is no backup).  Players who are not starters get no
 MVP points.
 */
public class ScoredTeamWeek
{
   public boolean scoresHaveBeenCalculated()
   {
      return scoresCalculated;
   }

   public void addScore(Player player, int score)
   {
      if (scoresCalculated)
      {
         // derived data will be incorrect - throw a runtime exception
         throw new IllegalStateException();
      }

      // Every player goes into scoresMap, so getPlayerScore and getLineup include them. Players at
      // other positions match no case below and can never become starters.
      scoresMap.put(player, new Integer(score));
      switch (player.getPosition())
      {
         case K:
            kScores.add(new PlayerScore(player, score));
            break;
         case QB:
            qbScores.add(new PlayerScore(player, score));
            break;
         case RB:
            rbScores.add(new PlayerScore(player, score));
            break;
         case WR:
            wrScores.add(new PlayerScore(player, score));
            break;
      }
   }

   synchronized void calculateScores()
   {
      // Each TreeSet iterates highest score first, so the first element is the starter and the
      // next is the top backup. Example: RB scores 12, 9, 7 and 3 give RB1 = 12, RB2 = 9 and a top
      // backup score of 7.
      Iterator kIterator = kScores.iterator();
      if (kIterator.hasNext())
         startingK = (PlayerScore) kIterator.next();
      if (kIterator.hasNext())
         topBackupKScore = ((PlayerScore) kIterator.next()).score;

      Iterator qbIterator = qbScores.iterator();
      if (qbIterator.hasNext())
         startingQB = (PlayerScore) qbIterator.next();
      if (qbIterator.hasNext())
         topBackupQBScore = ((PlayerScore) qbIterator.next()).score;

      Iterator rbIterator = rbScores.iterator();
      if (rbIterator.hasNext())
         startingRB1 = (PlayerScore) rbIterator.next();
      if (rbIterator.hasNext())
         startingRB2 = (PlayerScore) rbIterator.next();
      if (rbIterator.hasNext())
         topBackupRBScore = ((PlayerScore) rbIterator.next()).score;

      Iterator wrIterator = wrScores.iterator();
      if (wrIterator.hasNext())
         startingWR1 = (PlayerScore) wrIterator.next();
      if (wrIterator.hasNext())
         startingWR2 = (PlayerScore) wrIterator.next();
      if (wrIterator.hasNext())
         topBackupWRScore = ((PlayerScore) wrIterator.next()).score;

      // An empty starter slot adds nothing. A week with only a K scoring 8 totals 8.
      if (startingK != null)
         totalTeamScore += startingK.score;
      if (startingQB != null)
         totalTeamScore += startingQB.score;
      if (startingRB1 != null)
         totalTeamScore += startingRB1.score;
      if (startingRB2 != null)
         totalTeamScore += startingRB2.score;
      if (startingWR1 != null)
         totalTeamScore += startingWR1.score;
      if (startingWR2 != null)
         totalTeamScore += startingWR2.score;

      // Set last, so the guarded getters never see half-filled starter fields.
      scoresCalculated = true;
   }

   /**
    * Not gated by scoresCalculated. Returns null for a player that was never added.
    */
   public Integer getPlayerScore(Player player)
   {
      return (Integer) scoresMap.get(player);
   }

   public boolean isStarter(Player player)
   {
      if (!scoresCalculated)
      {
         // derived data will be incorrect - throw a runtime exception
         throw new IllegalStateException();
      }

      switch (player.position)
      {
         case K:
            return startingK != null && startingK.player.equals(player);
         case QB:
            return startingQB != null && startingQB.player.equals(player);
         case RB:
            return ((
               startingRB1 != null
                  && startingRB1.player.equals(player)
                  || (
                     startingRB2 != null
                        && startingRB2.player.equals(player))));
         case WR:
            return ((
               startingWR1 != null
                  && startingWR1.player.equals(player)
                  || (
                     startingWR2 != null
                        && startingWR2.player.equals(player))));
      }
      return false;
   }

   public int getPlayerMVPPoints(Player player)
   {
      // A starter with no backup keeps a backup score of 0, so its MVP points equal its own score.
      // Example: starting QB 20 and backup QB 14 give 6.
      if (!isStarter(player))
      {
         return 0;
      }

      Integer playerScore = (Integer) scoresMap.get(player);

      // Each starter got its map entry from addScore. This guards the case where the map and the
      // sets disagree.
      if (playerScore == null)
         throw new RuntimeException("playerScore == null");

      switch (player.getPosition())
      {
         case K:
            return playerScore.intValue() - topBackupKScore;
         case QB:
            return playerScore.intValue() - topBackupQBScore;
         case RB:
            return playerScore.intValue() - topBackupRBScore;
         case WR:
            return playerScore.intValue() - topBackupWRScore;
      }
      return 0;
   }

   public int getTeamScore()
   {
      if (!scoresCalculated)
      {
         throw new IllegalStateException();
      }
      return totalTeamScore;
   }

   public int getPositionScore(Position position)
   {
      if (!scoresCalculated)
      {
         // derived data will be incorrect - throw a runtime exception
         throw new IllegalStateException();
      }

      // With no starter at K or QB, control falls through the RB and WR checks, which don't match,
      // and returns 0.
      if (position.equals(Position.K) && startingK != null)
      {
         return startingK.score;
      }
      if (position.equals(Position.QB) && startingQB != null)
      {
         return startingQB.score;
      }

      // Example: WR1 scoring 15 and WR2 scoring 11 give 26.
      int totalPositionScore = 0;
      if (position.equals(Position.RB))
      {
         if (startingRB1 != null)
         {
            totalPositionScore += startingRB1.score;
         }
         if (startingRB2 != null)
         {
            totalPositionScore += startingRB2.score;
         }
      }
      if (position.equals(Position.WR))
      {
         if (startingWR1 != null)
         {
            totalPositionScore += startingWR1.score;
         }
         if (startingWR2 != null)
         {
            totalPositionScore += startingWR2.score;
         }
      }
      return totalPositionScore;
   }

   public Set getLineup()
   {
      // The map's key set, which holds every added player, including unscored positions.
      return scoresMap.keySet();
   }

   /*
    * private members
    */

   private final Map scoresMap = new HashMap();

   /**
    * Ordered by PlayerScore.compareTo. Equal scores are broken by the player, so players with the
    * same score are both kept.
    */
   private final Set kScores = new TreeSet();
   private final Set qbScores = new TreeSet();
   private final Set rbScores = new TreeSet();
   private final Set wrScores = new TreeSet();

   private PlayerScore startingK = null;
   private PlayerScore startingQB = null;
   private PlayerScore startingRB1 = null;
   private PlayerScore startingRB2 = null;
   private PlayerScore startingWR1 = null;
   private PlayerScore startingWR2 = null;

   /**
    * These stay 0 when a position has no backup.
    */
   private int topBackupKScore = 0;
   private int topBackupQBScore = 0;
   private int topBackupRBScore = 0;
   private int topBackupWRScore = 0;

   private int totalTeamScore = 0;

   private boolean scoresCalculated = false;

   /**
    * Pairs a player with one week's score, ordered by descending score.
    */
   private static class PlayerScore implements Comparable
   {
      public PlayerScore(Player player, int score)
      {
         this.player = player;
         this.score = score;
      }

      final Player player;
      final int score;

      public int compareTo(Object obj)
      {
         if (!(obj instanceof PlayerScore))
         {
            throw new ClassCastException(obj.getClass().getName());
         }

         PlayerScore otherPS = (PlayerScore) obj;

         // higher scores sort first
         int scoreComparison = new Integer(otherPS.score).compareTo(new Integer(score));
         if (scoreComparison != 0)
         {
            return scoreComparison;
         }
         // Equal scores fall back to Player's natural order, so two different players with the
         // same score are not treated as duplicates by the TreeSet.
         return player.compareTo(otherPS.player);
      }

      @Override
      public boolean equals(Object obj)
      {
         // Defined through compareTo to stay consistent with it. A non-PlayerScore argument throws
         // ClassCastException instead of returning false.
         return 0 == compareTo(obj);
      }
   }
}
