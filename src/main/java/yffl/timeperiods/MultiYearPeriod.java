/*
 * Covers the regular seasons of every year from startYear to endYear inclusive, leaving out
 * playoffs and Super Bowl. Unlike the per-year classes it is not cached. Each construction builds
 * its week set from the cached RegularSeason instances.
 */
package yffl.timeperiods;

import java.util.SortedSet;
import java.util.TreeSet;

public class MultiYearPeriod extends TimePeriod implements TimePeriodWithQuarters
{
    private final int startYear;
    private final int endYear;
    private final SortedSet<Week> weeks;
    

    public MultiYearPeriod(int startYear, int endYear)
    {
        this.startYear = startYear;
        this.endYear = endYear;
        this.weeks = buildWeeksSet(this.startYear, this.endYear);
    }


    public SortedSet<Week> getWeeks()
    {
        return this.weeks;
    }


    /**
     * If startYear is after endYear the loop never runs and the set is empty.
     */
    private static SortedSet<Week> buildWeeksSet(int startYear, int endYear)
    {
        SortedSet set = new TreeSet();
        for (int year=startYear; year<=endYear; year++)
        {
            set.addAll(RegularSeason.get(year).getWeeks());
        }
        
        return set;
    }

    
    /**
     * Built fresh on each call: Q1 to Q4 for each year in the span.
     */
    @Override
    public SortedSet<Quarter> getQuarters()
    {
        SortedSet set = new TreeSet();
        for (int year=this.startYear; year<=this.endYear; year++)
        {
            set.addAll(RegularSeason.get(year).getQuarters());
        }

        return set;
    }


    public int getEndYear()
    {
        return this.endYear;
    }


    public int getStartYear()
    {
        return this.startYear;
    }


    /**
     * For example, 1995-1997 gives 19951997, so spans with different four-digit bounds sort and
     * compare as distinct.
     */
    int toInt()
    {
        return this.startYear * 10000 + this.endYear;
    }

    
    public String toString()
    {
        return "" + this.startYear + "-" + this.endYear;
    }
}
