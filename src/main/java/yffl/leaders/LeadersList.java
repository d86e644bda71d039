/*
 * Builds ranked lists of players or teams paired with time periods and renders them as HTML
 * tables. The constructor pairs every group with every period, skips team pairings that could not
 * have happened, and files each pairing under the score given by the named scoring function.
 * getLeaders walks the scores in top or bottom order, sorting and filtering the candidates that
 * share a score, until the size limit is reached. writeHTML turns that list into table rows.
 */
package yffl.leaders;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.functors.TruePredicate;

import yffl.config.YFFLConfig;
import yffl.core.Player;
import yffl.core.Team;
import yffl.timeperiods.MultiYearPeriod;
import yffl.timeperiods.TimePeriod;
import yffl.timeperiods.TimePeriodWithYear;
import yffl.timeperiods.Week;
import yffl.timeperiods.YFFLRegularSeasonHistory;

public class LeadersList
{
	// Multipliers for the score ordering: TOP puts the highest scores first
	public static final int TOP = -1;
	/**
	 * Keeps the natural order, so the lowest scores come first.
	 */
	public static final int BOTTOM = 1;
	private final String scoringFunction;

	public LeadersList(String scoringFunction)
	{
		this.scoringFunction = scoringFunction;
	}
	
	/**
	 * Each element of playerGroups must be a Player or a Team, or a ClassCastException is thrown;
	 * each time period must be a TimePeriod. The delegated constructor runs first, so the scoring
	 * function is set before addCandidate uses it.
	 */
	public LeadersList(
	    Set playerGroups, 
	    Set timePeriods,
	    String scoringFunction) throws Exception
	{
    	this(scoringFunction);
    	this.timePeriods = timePeriods;
    	Iterator playerGroupsIterator = playerGroups.iterator();
    	while (playerGroupsIterator.hasNext())
    	{
    		Object playerGroupObject = playerGroupsIterator.next();
    		Iterator timePeriodsIterator = timePeriods.iterator();
    		while (timePeriodsIterator.hasNext())
    		{
                TimePeriod timePeriod = (TimePeriod) timePeriodsIterator.next();
                if (playerGroupObject instanceof Player)
    		    {
      		      addCandidate(new PlayerTimePeriod((Player) playerGroupObject, timePeriod));
    		    }
    		    else if (playerGroupObject instanceof Team)
    		    {
                  Team team = (Team) playerGroupObject;
                  if (timePeriod instanceof TimePeriodWithYear)
                  {
                	  TimePeriodWithYear timePeriodWithYear = (TimePeriodWithYear) timePeriod;
                	  int year = timePeriodWithYear.getYear();
                	  // Team numbers count from zero: with 10 teams in that year, numbers 0 to 9
                	  // are kept, and team 10 gives 11 > 10 and is skipped.
                	  if (team.getTeamNumber() + 1 > YFFLConfig.getTotalTeams(year))
                	  {
                		  continue;
                	  }
                  }
                  
                  if (timePeriod instanceof Week)
                  {
                	  Week week = (Week) timePeriod;
                	  // A playoff week is listed only for teams that won a quarter that year, and
                	  // a superbowl week only for teams that won a playoff.
                	  if (week.getQuarter().isPlayoffs() && !team.wonAQuarter(week.getYear()))
                	  {
                		  continue;
                	  }
                	  if (week.getQuarter().isSuperbowl() && !team.wonAPlayoff(week.getYear()))
                	  {
                		  continue;
                	  }
                  }
                	  
                  // A span other than the whole regular-season history is checked against the team
                  // count of its first year.
                  if (timePeriod instanceof MultiYearPeriod && !(timePeriod instanceof YFFLRegularSeasonHistory))
                  {
                	  MultiYearPeriod multiYearPeriod = (MultiYearPeriod) timePeriod;
                	  int year = multiYearPeriod.getStartYear();
                	  if (team.getTeamNumber() + 1 > YFFLConfig.getTotalTeams(year))
                	  {
                		  continue;
                	  }
                  }
                  
    		      addCandidate(new TeamTimePeriod(team, timePeriod));
    		    }
    		    else
    		    {
    		      throw new ClassCastException("playerGroup " + playerGroupObject.getClass().getName());
    		    }
    		}
    	}
	}

	/**
	 * Candidates with the same score share one list, in the order they were added. A player
	 * scoring zero is dropped, while a team scoring zero is still listed.
	 */
	private void addCandidate(Comparable candidate) throws Exception
	{
		Integer score = ScoringFunctions.invoke(scoringFunction, candidate);
		if (candidate instanceof PlayerTimePeriod && score != null && score.intValue() == 0)
		{
			return; // only list players with scores
		}
		Collection candidatesWithThatScore = (Collection) leadersMap.get(score);
		if (candidatesWithThatScore == null)
		{
			Collection newSet = new LinkedList();
			newSet.add(candidate);
			leadersMap.put(score, newSet); 
		}
		else
		{
			candidatesWithThatScore.add(candidate);
		}
	}
	
	public List getLeaders(Predicate predicate, int topOrBottom, int maxListSize)
	{
		List leaders = new LinkedList();
		// The copy is reordered by OrderSwitchComparator, and the stored map keeps its ascending
		// order.
		Map leadersMap = new TreeMap(new OrderSwitchComparator(topOrBottom));
		leadersMap.putAll(this.leadersMap);
		Iterator leadersMapIterator = leadersMap.keySet().iterator();
		while (leadersMapIterator.hasNext())
		{
			Integer score = (Integer) leadersMapIterator.next();
			Collection candidates = (Collection) leadersMap.get(score);
			// The TreeSet sorts ties by the candidates' own compareTo, and candidates that compare
			// equal collapse into one entry.
			Set sortedFilteredCandidates = new TreeSet(candidates);
			CollectionUtils.filter(sortedFilteredCandidates, predicate);
			// If the whole tie group would overflow the limit, one summary row replaces it and the
			// walk stops. With a limit of 5, 3 rows already listed and 4 tied candidates, 4 + 3 >
			// 5, so a single "4 tied" row becomes the fourth entry.
			if (sortedFilteredCandidates.size() + leaders.size() > maxListSize)
			{
			    leaders.add(new Leader("" + sortedFilteredCandidates.size() + " tied", score, false));
			    break; // one of them will have to drop
			}
			Iterator candidatesIterator = sortedFilteredCandidates.iterator();
			while (candidatesIterator.hasNext())
			{
				Candidate candidate = (Candidate) candidatesIterator.next();
				boolean shouldBeHighlighted = candidate.shouldBeHighlighted();
				// When exactly one time period was given and it is not the whole regular-season
				// history, no row is highlighted. With the one-argument constructor, timePeriods
				// is null and each candidate's own flag is kept.
				if ( timePeriods != null && timePeriods.size() == 1 && 
					 false == timePeriods.iterator().next() instanceof YFFLRegularSeasonHistory)
				{
					shouldBeHighlighted = false;
				}
				leaders.add(new Leader(candidate.toString(), score, shouldBeHighlighted));
			}
			if (leaders.size() >= maxListSize)
			{
				break;
			}
		}
		return leaders;
	}
	
	public void writeHTML(String title, int topOrBottom, int maxListSize, Writer writer) throws Exception
	{
		writeHTML(title, TruePredicate.INSTANCE, topOrBottom, maxListSize, writer);
	}

	public void writeHTML(String title, Predicate predicate, int topOrBottom, int maxListSize, Writer writer)
	   throws Exception
	{
		PrintWriter out = new PrintWriter(writer);
		out.println("\t<table border=\"0\" class=\"dataTable\">");
		out.println("\t\t<tr>");
		out.println("\t\t\t<th colspan=\"2\">" + title + "</th>");
		out.println("\t\t</tr>");
		Iterator leadersIterator = getLeaders(predicate, topOrBottom, maxListSize).iterator();
		while (leadersIterator.hasNext())
		{
			Leader leader = (Leader) leadersIterator.next();
			// Each row shows the candidate text and the right-aligned score, and the flag picks
			// the row's CSS class.
			String cssClass = leader.shouldBeHighlighted() ? "highlightedLeader" : "regularLeader";
			out.println("\t\t\t<tr class=\"" + cssClass + "\"><td nowrap>" + 
					leader.candidate + "</td><td align=\"right\">"  + leader.score + "</td></tr>");
		}
		out.println("\t</table><br><br>");
	}

	private class OrderSwitchComparator implements Comparator
	{
		private final int topOrBottom;

		public OrderSwitchComparator(int topOrBottom)
		{
			this.topOrBottom = topOrBottom;
		}

		public int compare(Object o1, Object o2)
		{
			// With TOP, comparing 10 to 20 gives -1 times -1 = 1, so 20 sorts before 10.
			return topOrBottom * ((Comparable) o1).compareTo(o2);
		}
	}
	
	/**
	 * Maps each score to its candidates, in ascending score order.
	 */
	private final SortedMap leadersMap = new TreeMap();
	private Set timePeriods = null;

	/**
	 * One output row: the candidate text or an "N tied" summary, its score and its highlight flag.
	 */
	public static class Leader
	{
		public final Comparable candidate;
		public final Integer score;
		public final boolean shouldBeHighlighted;
		
		Leader(Comparable candidate, Integer score, boolean shouldBeHighlighted)
		{
			this.candidate = candidate;
			this.score = score;
			this.shouldBeHighlighted = shouldBeHighlighted;
		}

		public boolean shouldBeHighlighted()
		{
			return shouldBeHighlighted;
		}
	}
}
