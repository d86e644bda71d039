package yffl.timeperiods;

import yffl.config.YFFLConfig;

/**
 * This class is more or less a Singleton. This instance represents all the regular season quarters
 * (or week) in the league since inception.
 * 
 */
public class YFFLRegularSeasonHistory extends MultiYearPeriod
{
    /**
     * Built once when the class loads, spanning the configured first and current years.
     */
    private static YFFLRegularSeasonHistory cachedInstance = new YFFLRegularSeasonHistory();
    
    public static YFFLRegularSeasonHistory get()
    {
        return cachedInstance;
    }


    /**
     * -1 sorts before every other period and never matches a real year or window, so this instance
     * is never equal to a MultiYearPeriod with the same years.
     */
    int toInt()
    {
        return -1;
    }


    public String toString()
    {
        return "YFFL History";
    }


    private YFFLRegularSeasonHistory()
    {
        super(YFFLConfig.FIRST_YEAR, YFFLConfig.CURRENT_YEAR);
    }
}
