/*
 * Represents a numbered quarter of one year: 1 to 4 for the regular season, then PLAYOFFS (5) and
 * SUPERBOWL (6). Instances are cached per quarter and year, so repeated get calls return the same
 * object. Week ranges come from a fixed starting-week table keyed by year. A quarter ends one week
 * before the next quarter number starts, which is why the table carries a seventh entry marking
 * the week after the Super Bowl. getQuarterFromWeek uses the same table to map a week to its
 * quarter.
 */
package yffl.timeperiods;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class Quarter extends TimePeriodWithYear
{
    public static final int PLAYOFFS = 5;
    public static final int SUPERBOWL = 6;
    private final int quarter;
    private final int year;
    /**
     * Keyed by year*100 + quarter number, e.g. Q3 of 2004 is 200403.
     */
    private static final Map<Integer,Quarter> cachedQuarters = new HashMap<Integer,Quarter>();


    /**
     * Synchronized on the class while it checks and fills the cache. A number outside 1 to 6
     * throws from the constructor before anything is cached.
     */
    public static synchronized Quarter get(int quarterNumber, int year)
    {
        Integer key = new Integer((year*100) + quarterNumber);
        if (null != cachedQuarters.get(key))
        {
            return cachedQuarters.get(key);
        }

        Quarter quarter = new Quarter(quarterNumber, year);
        cachedQuarters.put(key, quarter);
        return quarter;
    }


    /**
     * @param quarterAndYear the string in the format q1-2004
     */
    public static Quarter get(String quarterAndYear)
    {
        // Splits at the first hyphen. Without one, substring throws
        // StringIndexOutOfBoundsException; a non-numeric year throws NumberFormatException.
        int splitLocation = quarterAndYear.indexOf("-");
        String quarter = quarterAndYear.substring(0, splitLocation);
        int year = Integer.valueOf(quarterAndYear.substring(splitLocation+1)).intValue();        

        return get(quarter, year);
    }


    /**
     * @param quarter - one of the strings q1, q2, q3, q4, playoffs or superbowl
     */
    public static Quarter get(String quarter, int year)
    {
        // Names are matched exactly and case-sensitively.
        int q;
        if (quarter.equals("q1"))
            q = 1;
        else if (quarter.equals("q2"))
            q = 2;
        else if (quarter.equals("q3"))
            q = 3;
        else if (quarter.equals("q4"))
            q = 4;
        else if (quarter.equals("playoffs"))
            q = Quarter.PLAYOFFS;
        else if (quarter.equals("superbowl"))
            q = Quarter.SUPERBOWL;
        else
        {
            throw new IllegalArgumentException("Unrecognized quarter: " + quarter);
        }
        return get(q, year);
    }


    private Quarter(int quarter, int year)
    {
        if ((quarter<1) || (quarter>SUPERBOWL))
        {
            throw new IllegalArgumentException("Invalid quarter number: " + quarter);
        }
        this.quarter = quarter;
        this.year = year;
    }


    /**
     * Returns the first quarter whose successor starts after the given week. For example, week 9
     * of 2000 fails for Q1 (next starts at 4) and Q2 (next starts at 8), then lands in Q3 because
     * Q4 starts at 11. Weeks past the Super Bowl, such as 18 in 2000, match no quarter and throw.
     */
    public static Quarter getQuarterFromWeek(Week week)
    {
        int w = week.getWeekNumber();
        int y = week.getYear();
        if (w<=0)
        {
            throw new IllegalArgumentException("Invalid week: " + week);
        }
        
        for (int q=1; q<=SUPERBOWL; q++)
        {
            if (w < getStartingWeek(q+1,y))
            {
                return get(q,y);
            }
        }

        throw new IllegalArgumentException("Could not find a quarter for week " + week);
    }


    public int getStartingWeek()
    {
        return Quarter.getStartingWeek(this.quarter, this.year);
    }


    /**
     * In 1993 the quarters run 1-3, 4-7, 8-11 and 12-14, with playoffs 15-16 and Super Bowl 17-18.
     * Other years run 1-3, 4-7, 8-10 and 11-13, with playoffs 14-15 and Super Bowl 16-17. The
     * exceptions are 2004 and 2005, whose playoffs span 14-17 with the Super Bowl at 18. Entry 7
     * serves only as the end marker, and any other number reaches the exception.
     */
    private static int getStartingWeek(int quarterNumber, int year)
    {
        switch(year)
        {
            case 1993:
            {
                switch(quarterNumber)
                {
                    case 1: return 1;
                    case 2: return 4;
                    case 3: return 8;
                    case 4: return 12;
                    case PLAYOFFS: return 15;
                    case SUPERBOWL: return 17;
                    case 7: return 19;
                }
                // This break matters: without it, an unmatched number in 1993 would fall through
                // into the default table instead of reaching the exception.
                break;
            }
            default:
            {
                switch( quarterNumber )
                {
                    case 1: return 1;
                    case 2: return 4;
                    case 3: return 8;
                    case 4: return 11;
                    case PLAYOFFS: return 14;
                    case SUPERBOWL:
                    {
                        if ((year == 2004) || (year == 2005))
                            return 18;
                        return 16;
                    }
                    case 7:
                    {
                        if ((year == 2004) || (year == 2005))
                            return 19;
                        return 18;
                    }
                }
            }
        }
        throw new IllegalStateException("Unknown quarter: " + quarterNumber);
    }


    /**
     * One week before the next quarter's start; e.g. Q4 of 2000 ends at 14 - 1 = 13, and the Super
     * Bowl uses entry 7.
     */
    public int getEndingWeek()
    {
        return Quarter.getStartingWeek(this.quarter+1, this.year)-1;
    }


    /**
     * Built fresh on each call from the cached Week instances between the starting and ending
     * week.
     */
    public SortedSet<Week> getWeeks()
    {
        SortedSet set = new TreeSet();
        for (int week=this.getStartingWeek(); week<=this.getEndingWeek(); week++)
        {
            set.add(Week.get(week,this.getYear()));
        }
        return set;
    }


    /**
     * A quarter's only quarter is itself.
     */
    public SortedSet<Quarter> getQuarters()
    {
        SortedSet set = new TreeSet();
        set.add(this);
        return set;
    }


    public int getQuarter()
    {
        return this.quarter;
    }


    public int getYear()
    {
        return this.year;
    }


    public boolean isPlayoffs()
    {
        return (this.quarter == PLAYOFFS);
    }


    public boolean isSuperbowl()
    {
        return (this.quarter == SUPERBOWL);
    }


    public boolean isPostseason()
    {
        return (isPlayoffs() || isSuperbowl());
    }


    public int getQuarterNumber()
    {
        return this.quarter;
    }


    /**
     * For example, Q3 of 2004 gives 20040300. Weeks of the same year use year*10000 + week, so
     * sorting puts a year's weeks ahead of its quarters.
     */
    int toInt()
    {
        return this.year*10000 + this.quarter*100;
    }


    public String toString()
    {
        return getQuarterString() + "-" + year;
    }


    public String getQuarterString()
    {
        return ((this.quarter == PLAYOFFS) ? "playoffs" :
                    ((this.quarter == SUPERBOWL) ? "superbowl" : ("q" + this.quarter)));
    }
    
    /**
     * Keeps the year's digits after the first two; e.g. playoffs of 2004 give P-04 and Q2 of 1999
     * gives Q2-99.
     */
    public String getVeryShortName()
    {
    	String y = ("" + this.year).substring(2);
    	return ((this.quarter == PLAYOFFS) ? "P-" + y :
            ((this.quarter == SUPERBOWL) ? "S-" + y : ("Q" + this.quarter + "-" + y)));
    }
}
