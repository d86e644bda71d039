/*
 * Builds sorted sets of quarters, weeks, seasons and multi-year spans from FIRST_YEAR up to the
 * configured current year, for callers that iterate over reporting periods. Whether a period
 * counts as started or finished comes from Scoring: whether a quarter or week has scoring data or
 * is finished. Postseason progress comes from the winners recorded in TeamResults.
 * getLastYearStarted is the hinge: while the current year's Q1 has no scoring, the last started
 * year is the year before, and the quarter, regular-season and last-N-years methods follow from
 * it. Every set returned is a TreeSet ordered by the periods' own comparison; some are wrapped
 * unmodifiable, others are handed back mutable.
 */
package yffl.scoring;

import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import yffl.config.YFFLConfig;
import yffl.results.TeamResults;
import yffl.timeperiods.MultiYearPeriod;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.RegularSeason;
import yffl.timeperiods.TimePeriod;
import yffl.timeperiods.Week;
import yffl.timeperiods.YFFLRegularSeasonHistory;

public class TimePeriodSets
{
    public static final int FIRST_YEAR = 1993;
    public static final int CURRENT_YEAR = YFFLConfig.CURRENT_YEAR;


    /**
     * Returns the highest-numbered quarter, 1 to 6, of the last started year that has scoring.
     * Gaps are skipped, so if only Q1 and Q3 have scoring the answer is Q3.
     */
    public static final Quarter getLastQuarterStarted()
    {
        int year = getLastYearStarted();

        // This default is kept when the loop below finds no quarter with scoring.
        Quarter lastQuarter = Quarter.get(1, year);
        for (int quarterNumber=1; quarterNumber<=Quarter.SUPERBOWL; quarterNumber++)
        {
            Quarter quarter = Quarter.get(quarterNumber, year);
            QuarterScoring quarterScoring = Scoring.getQuarterScoring(quarter);
            if (null != quarterScoring)
            {
                lastQuarter = quarter;
            }
        }
        return lastQuarter;
    }


    /**
     * Picks the current year's first regular quarter that Scoring does not report finished. Once
     * Q1 to Q4 are all finished it returns the playoffs until both half-season playoff winners are
     * known, then the Super Bowl.
     */
    public static final Quarter getActiveQuarter()
    {
        for (int q=1; q<=4; q++)
        {
            Quarter quarter = Quarter.get(q, CURRENT_YEAR);
            if (!Scoring.quarterIsFinished(quarter))
            {
                return quarter;
            }
        }

        // If either winner lookup throws, the exception is dropped and control falls through to
        // the Super Bowl quarter.
        try
        {
            if ((null==TeamResults.getQ1Q2PlayoffWinner(CURRENT_YEAR)) ||
                    (null==TeamResults.getQ3Q4PlayoffWinner(CURRENT_YEAR)))
            {
                return Quarter.get(Quarter.PLAYOFFS, CURRENT_YEAR);
            }
        }
        catch (Exception e)
        { }
        
        return Quarter.get(Quarter.SUPERBOWL, CURRENT_YEAR);
    }


    /**
     * Returns the current year's quarters 1 to 6 that have no scoring yet. Once a Super Bowl
     * winner is recorded it returns an empty set, whatever scoring exists. The set is mutable and
     * belongs to the caller.
     */
    public static final SortedSet<Quarter> getUnstartedQuartersThisYear()
    {
        if (null != TeamResults.getSuperbowlWinner(CURRENT_YEAR))
        {
            // All are started
            return new TreeSet<Quarter>();
        }

        SortedSet<Quarter> quarterSets = new TreeSet<Quarter>();
        for (int q=1; q<=Quarter.SUPERBOWL; q++)
        {
            Quarter quarter = Quarter.get(q, CURRENT_YEAR);
            QuarterScoring qs = Scoring.getQuarterScoring(quarter);
            if (null==qs)
            {
                quarterSets.add(quarter);
            }
        }
        return quarterSets;
    }

    
    /**
     * The current year counts as started only once its Q1 has scoring; e.g. with CURRENT_YEAR 2010
     * and no Q1 scoring this returns 2009.
     */
    public static int getLastYearStarted()
    {
        Quarter q1 = Quarter.get(1, CURRENT_YEAR);
        if (null==Scoring.getQuarterScoring(q1))
        {
            return CURRENT_YEAR - 1;
        }
        
        return CURRENT_YEAR;
    }


    /**
     * Q1 to Q4 for every year from FIRST_YEAR to CURRENT_YEAR, started or not; playoffs and Super
     * Bowl are left out.
     */
    public static SortedSet getQuarters()
    {
        SortedSet quarterSets = new TreeSet();
        for (int year=FIRST_YEAR; year<=CURRENT_YEAR; year++)
        {
            for (int quarter=1; quarter<=4; quarter++)
            {
                quarterSets.add(Quarter.get(quarter, year));
            }
        }
        return Collections.unmodifiableSortedSet(quarterSets);
    }


    /**
     * Same range as getQuarters, keeping only the quarters that Scoring reports finished.
     */
    public static SortedSet getCompletedQuarters()
    {
        SortedSet quarterSets = new TreeSet();
        for (int year=FIRST_YEAR; year<=CURRENT_YEAR; year++)
        {
            for (int quarter=1; quarter<=4; quarter++)
            {
                Quarter q = Quarter.get(quarter, year);
                if (Scoring.quarterIsFinished(q))
                {
                    quarterSets.add(q);
                }
            }
        }
        return Collections.unmodifiableSortedSet(quarterSets);
    }


    /**
     * Keeps quarters with 3 weeks. Per Quarter's week table that is Q1 and Q4 every year plus Q3
     * from 1994 on, since Q3 of 1993 spans weeks 8 to 11.
     */
    public static SortedSet getThreeWeekQuarters()
    {
        return onlyQuartersOfLength(3, getQuarters());
    }

    
    public static SortedSet getCompletedThreeWeekQuarters()
    {
        return onlyQuartersOfLength(3, getCompletedQuarters());
    }


    /**
     * Four-week quarters are Q2 (weeks 4 to 7) every year and Q3 of 1993.
     */
    public static SortedSet getFourWeekQuarters()
    {
        return onlyQuartersOfLength(4, getQuarters());
    }

    
    public static SortedSet getCompletedFourWeekQuarters()
    {
        return onlyQuartersOfLength(4, getCompletedQuarters());
    }


    /**
     * Filters on the size of getWeeks, so the split depends entirely on Quarter's starting-week
     * table; the result is a new mutable set.
     */
    private static SortedSet onlyQuartersOfLength(int weeks, SortedSet quarters)
    {
        SortedSet results = new TreeSet();
        Iterator iterator = quarters.iterator();
        for (; iterator.hasNext();)
        {
            TimePeriod quarter = (TimePeriod)iterator.next();
            if (quarter.getWeeks().size()==weeks)
            {
                results.add(quarter);
            }
        }
        return results;
    }


    /**
     * One RegularSeason per year up to getLastYearStarted, so the current season appears only
     * after its Q1 has scoring.
     */
    public static SortedSet getRegularSeasons()
    {
        SortedSet regularSeasons = new TreeSet();
        for (int year=FIRST_YEAR; year<=getLastYearStarted(); year++)
        {
            regularSeasons.add(RegularSeason.get(year));
        }
        return Collections.unmodifiableSortedSet(regularSeasons);
    }

    
    /**
     * A season counts as completed when its Q4 is finished; the earlier quarters are not checked.
     */
    public static SortedSet getCompletedRegularSeasons()
    {
        SortedSet regularSeasons = new TreeSet();
        for (int year=FIRST_YEAR; year<=CURRENT_YEAR; year++)
        {
            if (Scoring.quarterIsFinished(Quarter.get(4, year)))
            {
                regularSeasons.add(RegularSeason.get(year));
            }
        }
        return Collections.unmodifiableSortedSet(regularSeasons);        
    }


    /**
     * Weeks 1 to 17 of every year in range, whatever each year's quarters actually cover.
     */
    public static SortedSet getWeeks()
    {
        SortedSet weeks = new TreeSet();
        for (int year=FIRST_YEAR; year<=CURRENT_YEAR; year++)
        {
            for (int week=1; week<=17; week++)
            {
                weeks.add(Week.get(week, year));
            }
        }
        return Collections.unmodifiableSortedSet(weeks);
    }


    /**
     * @return the set of all weeks ever that are reported as finished
     */
    public static SortedSet getCompletedWeeks()
    {
        SortedSet completedWeeks = new TreeSet();
        for (Iterator iterator = getWeeks().iterator(); iterator.hasNext();)
        {
            Week week = (Week)iterator.next();
            if (Scoring.weekIsFinished(week))
            {
                completedWeeks.add(week);
            }
        }
        return Collections.unmodifiableSortedSet(completedWeeks);
    }


    /**
     * A one-element set holding the shared history instance, so callers can treat it like the
     * other period sets.
     */
    public static SortedSet getRegularSeasonHistory()
    {
        SortedSet s = new TreeSet();
        s.add(YFFLRegularSeasonHistory.get());
        return s;
    }


    /**
     * A single span ending at the last started year; e.g. with 2009 last started and n = 3 the set
     * holds 2007-2009.
     */
    public static SortedSet getLastNYears(int n)
    {
        int endYear = getLastYearStarted();
        int startYear = endYear - n + 1;

        SortedSet s = new TreeSet();
        s.add(new MultiYearPeriod(startYear, endYear));
        return s;
    }

        
    /**
     * One span of n years ending at each started regular season, skipping spans that would begin
     * before FIRST_YEAR. For example, n = 3 over seasons 1993 to 1997 gives 1993-1995, 1994-1996
     * and 1995-1997.
     */
    public static SortedSet getAnyNYears(int n)
    {
        SortedSet s = new TreeSet();
        for (Iterator iterator = getRegularSeasons().iterator(); iterator.hasNext();)
        {
            RegularSeason rs = (RegularSeason)iterator.next();
            int endYear = rs.getYear();
            int startYear = endYear - n + 1;
            if (startYear<FIRST_YEAR)
            {
                continue;
            }
            s.add(new MultiYearPeriod(startYear, endYear));
        }
        return s;
    }


    /**
     * Same sliding windows, but ending only at completed seasons; only the end year of each window
     * is checked for completion.
     */
    public static SortedSet getAnyNCompletedYears(int n)
    {
        SortedSet s = new TreeSet();
        for (Iterator iterator = getCompletedRegularSeasons().iterator(); iterator.hasNext();)
        {
            RegularSeason rs = (RegularSeason)iterator.next();
            int endYear = rs.getYear();
            int startYear = endYear - n + 1;
            if (startYear<FIRST_YEAR)
            {
                continue;
            }
            s.add(new MultiYearPeriod(startYear, endYear));
        }
        return s;
    }

}
