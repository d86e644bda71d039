/*
 * Merges the players from all rosters into one TreeSet, so a player on two rosters appears once,
 * in Player's natural order. It then filters that set in place with a commons-collections
 * predicate, keeping only players at the requested position.
 */
package yffl.rosters;

import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

import yffl.core.Player;
import yffl.core.Position;
import yffl.datamanager.DataManager;

public class Rosters {

    
    static public Set<Player> getPlayersAtPosition(final Position position) throws Exception {
    	
    	Roster[] rosters = DataManager.getAllRosters().toArray(new Roster[]{});
    	
        Set<Player> players = new TreeSet<Player>();

        for (int i = 0; i < rosters.length; i++) {
        	players.addAll(rosters[i].getPlayers());
        }

       CollectionUtils.filter(players, new Predicate(){
           public boolean evaluate (Object obj) {
               // Any element that is not a Player throws ClassCastException naming its class.
               if (!(obj instanceof Player)) throw new ClassCastException(obj.getClass().getName());
               Player player = (Player) obj; 
               return player.getPosition().equals(position);
           }
       });
        
        return players;
    }


}
