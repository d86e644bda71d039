package yffl.scoring;

import java.util.Comparator;

import yffl.core.Team;
import yffl.timeperiods.RegularSeason;

// Class used to calculate season placements
// The rankings are not performed using
// just the regular season ranking, but are instead
// cumulative performances throughout the season
public class SeasonRankingsComparator implements Comparator<Team>
{
    private final int year;
    public SeasonRankingsComparator(int year)
    {
        this.year = year;
    }
    
    /**
     * Order is superbowl winner, then playoff winners, then quarter winners, then lower average
     * rank, then more regular-season points, then lower team number.
     */
    public int compare(Team t1, Team t2)
    {
        if(t1.equals(t2)) return 0;
        
        // super bowl winner is #1
        if(t1.wonTheSuperbowl(year)) return -1;
        if(t2.wonTheSuperbowl(year)) return 1;
        
        // second, a team that has won a playoff comes before one that has not
        if(t1.wonAPlayoff(year) && !t2.wonAPlayoff(year)) return -1;
        if(!t1.wonAPlayoff(year) && t2.wonAPlayoff(year)) return 1;
        
        // then a team that has won a quarter comes before one that has not
        if(t1.wonAQuarter(year) && !t2.wonAQuarter(year)) return -1;
        if(!t1.wonAQuarter(year) && t2.wonAQuarter(year)) return 1;
        
        // third, the lower average rank comes first
        
        float t1Avg = t1.getAverageRank(year);
        float t2Avg = t2.getAverageRank(year);
        // Float comparison is ascending, so the lower average rank sorts first.
        if(t1Avg != t2Avg)
           return new Float(t1Avg).compareTo(new Float(t2Avg));
        
        // fourth break the tie with the number of points during the regular season
        
        RegularSeason rs = RegularSeason.get(year);
        int t1Pts = t1.getScore(rs);
        int t2Pts = t2.getScore(rs);
        if(t1Pts != t2Pts)
           return new Integer(-t1Pts).compareTo(new Integer(-t2Pts));
        
        // still tied: the lower team number comes first
        
        return new Integer(t1.getTeamNumber()).compareTo(
        new Integer(t2.getTeamNumber()));
    }
}
