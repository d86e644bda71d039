/*
 * Represents one year's full schedule, all six quarters including playoffs and Super Bowl, with
 * one cached instance per year. The week set is built once in the constructor from each quarter's
 * weeks, so it follows Quarter's starting-week table. Its toInt is the bare year, the same as
 * RegularSeason's, so the two compare equal for the same year.
 */
package yffl.timeperiods;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class FullSeason extends TimePeriodWithYear implements TimePeriodWithQuarters
{
    /**
     * Maps each year to its instance; get fills it lazily and nothing removes entries.
     */
    private static Map<Integer,FullSeason> cachedInstances = new HashMap<Integer,FullSeason>();

    private final int year;
    private final SortedSet<Week> weeks;

    
    public static FullSeason get(int year)
    {
        Integer key = new Integer(year);
        if (null != cachedInstances.get(key))
        {
            return cachedInstances.get(key);
        }

        FullSeason season = new FullSeason(year);
        cachedInstances.put(key, season);

        return season;
    }


    /**
     * Returns the stored set itself, not a copy. For example, 2000 gives weeks 1 to 17, while 2004
     * runs to week 18.
     */
    public SortedSet<Week> getWeeks()
    {
        return weeks;
    }


    @Override
    public SortedSet<Quarter> getQuarters()
    {
        SortedSet<Quarter> set = new TreeSet<Quarter>();
        for (int quarterNumber=1; quarterNumber<=Quarter.SUPERBOWL; quarterNumber++)
        {
            set.add(Quarter.get(quarterNumber, year));
        }
        return set;
    }


    private static SortedSet<Week> buildWeeksSet(int year)
    {
        SortedSet<Week> set = new TreeSet<Week>();
        for (int quarterNumber=1; quarterNumber<=Quarter.SUPERBOWL; quarterNumber++)
        {
            set.addAll(Quarter.get(quarterNumber, year).getWeeks());
        }

        return set;
    }


    int toInt()
    {
        return year;
    }


    public int getYear()
    {
        return year;
    }


    public String toString()
    {
        return "" + year;
    }


    private FullSeason(int year)
    {
        this.year = year;
        this.weeks = buildWeeksSet(this.year);
    }
}
