package yffl.scoring;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import yffl.core.Team;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.Week;

/**
 * <code>java.util.Comparator</code> for comparing Team objects 
 * in a quarter
 * <p>
 * Teams are first compared on the sum of their lineup scores over the weeks 
 * of the quarter, in reverse order (highest scores sort first). 
 * <p>
 * In case of a tie, teams are next compared on their lineup scores in the 
 * last week of the quarter, in reverse order (highest scores sort first). In
 * case of a tie Teams are compared on their lineup scores in the week before,
 * and so on back to the first week.
 * <p>
 * If Teams are still tied they are next compared by TeamNumber.
 */
class QuarterScoreComparator implements Comparator{

  /**
   * Compares lineup scores for two teams across all weeks of a quarter.
   * <P>
   * Team with the higher quarter score sorts first, ties are broken by 
   * higher last week score, then higher next-to-last week, etc. The first
   * week (counting back from the last) with differing scores decides,
   * i.e. if team a scored higher in week 4 but team b scored higher in week 
   * 5, then team b sorts first.
   * <P>
   * If all scores are equal, the lower team number sorts first.
   *
   * @param o1 a <code>Team</code>
   * @param o2 another <code>Team</code>
   * @return an <code>int</code> value. A negative, zero, or positive 
   * value depending on whether the first Team object sorts before, 
   * with or after the second Team object
   * @throws NullPointerException if either input argument is null
   * @throws ClassCastException if either input argument is not a Team
   */
  public int compare(Object o1, Object o2) {

    if(o1 == null || o2 == null) {
        throw new NullPointerException("one of the input teams is null");
    }

    if(!(o1 instanceof Team) || !(o2 instanceof Team)) {
      throw new ClassCastException("The QuarterScoreComparator can only " + 
																		"compare Team objects.");
    }

    // Each call builds new quarter objects, so every comparison sums the weekly scores again.
    ScoredTeamQuarter[] scoredTeamQuarters = 
                  { quarterScoring.getScoredTeamQuarter((Team)o1),
                    quarterScoring.getScoredTeamQuarter((Team)o2) 
                  };

    List[] tieBreakers = { new LinkedList(), new LinkedList() };

    for(int toc=0; toc < scoredTeamQuarters.length; toc++){

      // Scores are negated so that ascending Integer order puts the higher score first. For
      // example, 120 and 95 become -120 and -95, and the 120 team sorts first.
      tieBreakers[toc].add( new Integer(-1 * scoredTeamQuarters[toc].getTeamScore()) );

      // Walks from the last week back to the first, so later weeks break ties before earlier ones.
      for(int weekNumber=quarter.getEndingWeek(); 
              weekNumber >= quarter.getStartingWeek(); weekNumber--){
        Week week = Week.get(weekNumber, quarter.getYear());
        tieBreakers[toc].add(new Integer( -1 * 
                                scoredTeamQuarters[toc].getTeamWeekScore(week)
                                        )
                           );
      }

      // The team number is not negated, so the lower number sorts first. Only the same team number
      // compares as 0. This matters because a TreeSet drops any element that compares equal to one
      // already in it.
      tieBreakers[toc].add( new Integer(scoredTeamQuarters[toc].getTeam().
                                           getTeamNumber()) );

    }

    // Both lists have the same length because both teams are scored over the same quarter's weeks.
    for(int i=0; i<tieBreakers[0].size(); i++) {
      int returnValue = 
          ((Comparable)tieBreakers[0].get(i)).compareTo(tieBreakers[1].get(i));
      if(returnValue != 0) {
        return returnValue;
      }
    }

    return 0;

  }

  public QuarterScoreComparator(QuarterScoring quarterScoring) {
    this.quarterScoring = quarterScoring;
    quarter = quarterScoring.getQuarter();
  }

  private final QuarterScoring quarterScoring;
  private final Quarter quarter; 

}
