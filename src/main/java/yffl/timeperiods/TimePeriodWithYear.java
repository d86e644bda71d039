/*
 * Adds a year accessor for periods that lie within a single year.
 */
package yffl.timeperiods;

public abstract class TimePeriodWithYear extends TimePeriod
{
    public abstract int getYear();
}
