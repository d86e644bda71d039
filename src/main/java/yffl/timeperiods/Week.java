/*
 * Represents one numbered week of a year, cached so each week and year pair maps to one instance.
 * Weeks sort within a year by number. A week finds its quarter through Quarter's week table.
 */
package yffl.timeperiods;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class Week extends TimePeriodWithYear
{
    private final int week;
    private final int year;
    /**
     * Keyed by year*100 + week, e.g. week 5 of 2000 is 200005.
     */
    private static Map<Integer,Week> weeks = new HashMap<Integer,Week>();


    public static Week get(int week, int year)
    {
        Integer key = new Integer((year*100) + week);
        if (null == weeks.get(key))
        {
            weeks.put(key, new Week(week, year));
        }
        return weeks.get(key);
    }


    /**
     * A new one-element set on each call.
     */
    public SortedSet<Week> getWeeks()
    {
        return new TreeSet(Collections.singleton(this));
    }


    /**
     * A week does not list quarters; getQuarter finds the one that contains it.
     */
    public SortedSet<Quarter> getQuarters()
    {
        throw new UnsupportedOperationException();
    }


    public Quarter getQuarter()
    {
        return Quarter.getQuarterFromWeek(this);
    }


    private Week(int week, int year)
    {
        this.week = week;
        this.year = year;
    }


    public int toInt()
    {
        return this.year*10000 + this.week;
    }


    public String toString()
    {
        return "W" + this.week + "-" + this.year;
    }


    public int getWeekNumber()
    {
        return this.week;
    }


    public int getYear()
    {
        return this.year;
    }


    /**
     * For example, week 5 of 2000 gives W5-00.
     */
    public String getVeryShortName()
    {
    	String y = ("" + this.year).substring(2);
    	return "W" + this.week + "-" + y;
    }
}
