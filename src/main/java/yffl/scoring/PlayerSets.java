/*
 * Builds read-only sorted sets of players for the whole league or for a single position. Each
 * position getter filters the full player set by its Position. The result is wrapped unmodifiable,
 * so callers cannot change the sets.
 */
package yffl.scoring;

import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import yffl.core.Player;
import yffl.core.Position;

/**
 * <p>
 * Static helpers returning unmodifiable sets of <code>Player</code> objects
 */
public class PlayerSets {

    public static SortedSet getAllPlayers() {
        return Collections.unmodifiableSortedSet(Player.getAllPlayers());
    }

    public static SortedSet getKickers() {
        return makeSubset(Position.K);
    }

    public static SortedSet getQuarterBacks() { 
        return makeSubset(Position.QB);
    }

    public static SortedSet getRunningBacks() {
        return makeSubset(Position.RB);
    }

    public static SortedSet getWideReceivers() {
        return makeSubset(Position.WR);
    }

    private static SortedSet makeSubset(Position position) {
        // Each call scans all players anew, and the TreeSet uses Player's natural ordering, so
        // Player must be Comparable.
        SortedSet subset = new TreeSet();

        for (Iterator playersIterator = getAllPlayers().iterator();
                      playersIterator.hasNext(); ) {
            Player player = (Player)playersIterator.next();

            // Positions are matched with equals, so a player whose position differs from the
            // requested one is left out.
            if (player.getPosition().equals(position)) {
                subset.add(player);
            }
        }

        return Collections.unmodifiableSortedSet(subset);
    }
}
