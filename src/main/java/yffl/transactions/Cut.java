/*
 * Records that a team released a player in a given year, and renders that event as a line in the
 * player's history naming the team's unique owner for that year.
 */
package yffl.transactions;

import yffl.core.Player;
import yffl.core.Team;

public class Cut implements PlayerMovement {

    private final Player player;
    private final Team team;
    private final int year;

    public String toStringFromPlayerPerspective() {
        // The owner is looked up for this cut's own year, not the current one.
        return "Cut by " + team.getUniqueOwner(year) + " in " + year;
    }
    
    public Cut(final Player player, final Team team, final int year) {
        this.player = player;
        this.team = team;
        this.year = year;
    }
    
    public Player getPlayer() {
        return player;
    }

    public Team getTeam() {
        return team;
    }

    public int getYear() {
        return year;
    }
    
}
