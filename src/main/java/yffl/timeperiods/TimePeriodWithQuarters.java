/*
 * Marks periods that can list the quarters they cover, returned as a sorted set.
 */
package yffl.timeperiods;

import java.util.SortedSet;

public interface TimePeriodWithQuarters
{
    public SortedSet getQuarters();
}
