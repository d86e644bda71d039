/*
 * Orders players by their NFL team in the given quarter, then by position, last name and first
 * name.
 */
package yffl.scoring;

import java.util.Comparator;

import yffl.core.Player;
import yffl.timeperiods.Quarter;

public class TeamPositionComparator implements Comparator
{
   public int compare(Object o1, Object o2)
   {
      Player p1 = (Player)o1;
      Player p2 = (Player)o2;

      return teamPositionString(p1).compareTo(teamPositionString(p2));
   }
   
   private final Quarter quarter;
   
   public TeamPositionComparator(Quarter quarter)
   {
      this.quarter = quarter;
   }
   
   /**
    * Compares the joined strings character by character, so players with identical fields compare
    * as 0.
    */
   private String teamPositionString(Player player)
   {
      return 
         player.getNFLTeam(quarter) 
       + "%" + player.getPosition() 
       + "%" + player.getLastName() 
       + "%" + player.getFirstName();
   }   
}
