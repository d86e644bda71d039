package yffl.rosters;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import yffl.core.Player;
import yffl.core.Position;
import yffl.core.Team;
import yffl.datamanager.DataManager;

/**
 * Represents a team roster of players.
 */
public class Roster implements Iterable<Player> {
    
	/**
	 * Array of rosters this roster was created with
 	 */
	private final Roster[] rostersArray; 
    
	/**
	 * Number of the team owning this roster
	 */
	private final int teamNumber;
	
	
    /**
     * A TreeSet, so Player ordering decides which players count as duplicates.
     */
    private final SortedSet<Player> players = new TreeSet<Player>();
    public int getTeamNumber() { return teamNumber; }
    public Team getTeam() {
    	return DataManager.getTeam(teamNumber);
    }
    
    
    private final SortedMap<Integer, Integer> yyMap = new TreeMap<Integer, Integer>();
    
    public int getYYs(int year) { 
    	// Unboxing throws NullPointerException when the year has no entry.
    	return yyMap.get(year);
    }
    
    public SortedMap<Integer, Integer> getYYMap() {
    	// Read-only view; changes go through the constructor only.
    	return Collections.unmodifiableSortedMap(yyMap);
    }
    
    
    public Roster(final Roster[] rostersArray,
				 final int teamNum,
				 final SortedMap<Integer, Integer> yyMap,
				 final SortedSet<Player> players) {
    	
    	this.rostersArray = rostersArray;
    	this.teamNumber = teamNum;
    	// Entries are copied, so later changes to the argument map or set do not reach this
    	// roster.
    	this.yyMap.putAll(yyMap);
    	this.players.addAll(players);
    }



    /** 
     * Get all the players on this team.
     * return the set of Players on this team.
     */
    public SortedSet<Player> getPlayers() {
        // Returns the live set, so changes by the caller alter the roster.
        return players;
    }


    /** Iterator so can iterate over this Roster instance, which iterates over the
     * player set.
     */
    public Iterator<Player> iterator() {
    	return players.iterator();
    }
    
    /** list of players on this roster that play the given position */
    public List<Player> getPlayersAtPosition(final Position position) {
        List<Player> playersAtPosition = new LinkedList<Player>();
        for (final Iterator<Player> playersIterator = getPlayers().iterator(); playersIterator.hasNext(); ) {
            final Player player = playersIterator.next();
            // Each player's position must be non-null.
            if (player.position.equals(position)) {
                playersAtPosition.add(player);
            }
        }
    	// Read-only, and rebuilt on every call.
    	return Collections.unmodifiableList(playersAtPosition);
    }

    
    /** count number of players total on the roster */
    public int size() {
        return players.size();
    }
}
