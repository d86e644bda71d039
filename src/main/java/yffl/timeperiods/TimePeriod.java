/*
 * Base for all periods. Hashing, equality and ordering all reduce to the integer each subclass
 * returns from toInt, so two periods of different classes with the same value are equal.
 */
package yffl.timeperiods;

import java.util.SortedSet;

public abstract class TimePeriod implements Comparable
{
    public abstract SortedSet<Week> getWeeks();
    public abstract SortedSet<Quarter> getQuarters();


    abstract int toInt();


    public int hashCode()
    {
        return toInt();
    }


    public boolean equals(Object object)
    {
        return (object instanceof TimePeriod) && (0 == compareTo(object));
    }


    /**
     * Throws ClassCastException for any non-period; null fails the instanceof check and then
     * throws NullPointerException.
     */
    public int compareTo(Object object)
    {
        if (object instanceof TimePeriod)
        {
            TimePeriod that = (TimePeriod)object;
            return new Integer(hashCode()).compareTo(new Integer(that.hashCode()));
        }
        throw new ClassCastException(object.getClass().getName());  
    }
}
