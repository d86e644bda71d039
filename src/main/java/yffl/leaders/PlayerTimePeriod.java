/*
 * Pairs a player with a time period as a leaders-list candidate. Its text form drives both
 * equality and ordering, so candidates sort by player and period text. Its highlight flag depends
 * on the period type and the last year started.
 */
package yffl.leaders;

import yffl.core.NFLTeam;
import yffl.core.Player;
import yffl.scoring.TimePeriodSets;
import yffl.timeperiods.MultiYearPeriod;
import yffl.timeperiods.TimePeriod;
import yffl.timeperiods.TimePeriodWithYear;
import yffl.timeperiods.Week;
import yffl.timeperiods.YFFLRegularSeasonHistory;

public  class PlayerTimePeriod implements Candidate
{
	public PlayerTimePeriod(Player player, TimePeriod timePeriod)
	{
		
		this.player = player;
		this.timePeriod = timePeriod;
	}
	
	/**
	 * A single-year period is highlighted when its year is the last year started, and a span other
	 * than the whole history when its end year is. The whole history is highlighted when the
	 * player has a current NFL team other than XXX.
	 */
	public boolean shouldBeHighlighted()
	{
		if (timePeriod instanceof TimePeriodWithYear)
		{
		  return ((TimePeriodWithYear)this.timePeriod).getYear() == TimePeriodSets.getLastYearStarted();
		}
		else if (timePeriod instanceof MultiYearPeriod && false == (timePeriod instanceof YFFLRegularSeasonHistory))
		{
		  return ((MultiYearPeriod)this.timePeriod).getEndYear() == TimePeriodSets.getLastYearStarted();
		}
		else if (timePeriod instanceof YFFLRegularSeasonHistory)
		{
			return (this.player.getCurrentNFLTeam() != null && 
					this.player.getCurrentNFLTeam() != NFLTeam.XXX);
		}
		else
		{
			return false;
		}
	}
	
	
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PlayerTimePeriod))
        {
        	return false;
        }
    	// Two candidates are equal when their text forms match.
    	return 0 == compareTo(obj);
    }

    /**
     * Returns the player, followed by the time period in upper case unless the
     * period is blank or the whole regular season history.
     */
    @Override
    public String toString()
    {
    	String timePeriodString = this.timePeriod.toString();
        if (timePeriodString.trim().length() == 0 || timePeriod instanceof YFFLRegularSeasonHistory)
        {
        	return this.player.toString();
        }
        else
        {
            return this.player.toString() + " (" + this.timePeriod.toString().toUpperCase() + ")";
        }
    }

    /**
     * Orders by the string representation.
     *
     * @throws ClassCastException if the other object is not a PlayerTimePeriod.
     */
    public int compareTo(Object obj)
    {
    	if (!(obj instanceof PlayerTimePeriod))
    	{
    		throw new ClassCastException("Not a team season ("+obj.getClass().getName());
    	}
    	// Comparing strings sorts candidates alphabetically by their text, player first and then
    	// period.
    	return toString().compareTo(obj.toString());
    }

    
    @Override
    public int hashCode()
    {
    	// Combines both parts, with the player hash weighted by 32.
    	return timePeriod.hashCode() + 32 * player.hashCode();
    }
    
    public final Player player;
    public final TimePeriod timePeriod;
    
    /**
     * Prints the highlight flag for one sample player and week.
     */
    public static void main(String[] args)
    {
    	Player player = Player.get("WR Owens, Terrell - PHI");
    	System.out.println(new PlayerTimePeriod(player, Week.get(1,2005)).shouldBeHighlighted());
    }
}
