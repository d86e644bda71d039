/*
 * Represents one year's regular season, quarters 1 to 4 only, with one cached instance per year.
 * Its week set is built once from those quarters' weeks, so its length follows Quarter's table:
 * weeks 1 to 14 in 1993 and 1 to 13 in other years. MultiYearPeriod and TimePeriodSets build on
 * these cached instances.
 */
package yffl.timeperiods;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class RegularSeason extends TimePeriodWithYear implements TimePeriodWithQuarters
{
    /**
     * Filled lazily by get and never cleared.
     */
    private static Map<Integer,RegularSeason> cachedInstances = new HashMap<Integer,RegularSeason>();

    private final int year;
    private final SortedSet<Week> weeks;

    
    public static RegularSeason get(int year)
    {
        Integer key = new Integer(year);
        if (null != cachedInstances.get(key))
        {
            return cachedInstances.get(key);
        }

        RegularSeason regularSeason = new RegularSeason(year);
        cachedInstances.put(key, regularSeason);

        return regularSeason;
    }


    /**
     * Returns the stored set itself, not a copy.
     */
    public SortedSet<Week> getWeeks()
    {
        return weeks;
    }


    /**
     * Built fresh on each call.
     */
    @Override
    public SortedSet<Quarter> getQuarters()
    {
        SortedSet<Quarter> set = new TreeSet<Quarter>();
        for (int quarterNumber=1; quarterNumber<=4; quarterNumber++)
        {
            set.add(Quarter.get(quarterNumber, year));
        }
        return set;
    }


    private static SortedSet<Week> buildWeeksSet(int year)
    {
        SortedSet<Week> set = new TreeSet<Week>();
        for (int quarterNumber=1; quarterNumber<=4; quarterNumber++)
        {
            set.addAll(Quarter.get(quarterNumber, year).getWeeks());
        }

        return set;
    }


    /**
     * The bare year, the same value FullSeason uses, so a RegularSeason and a FullSeason of one
     * year compare equal.
     */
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


    private RegularSeason(int year)
    {
        this.year = year;
        this.weeks = buildWeeksSet(this.year);
    }
}
