/*
 * A player chosen by a team in a season's preseason draft, with a note on how the team came to
 * hold the slot. It serves both as an entry in the draft grid and as a movement in the player's
 * history.
 */
package yffl.transactions;

import yffl.core.Player;
import yffl.core.Team;

public class PreseasonDraftPick implements DraftPick {
    private final int season;
    private final Team team;
    private final Player player;
    private final String transferInfo;

    public String toStringFromPlayerPerspective() {
        return "Drafted by " + team.getUniqueOwner(season) + " in " + season;
    }

    public String toString() {
        // Uses getOwner with no season, unlike the season-specific owner in the player-perspective
        // text.
        return getTeam().getOwner() + ": " + getPlayer();
    }

    PreseasonDraftPick(final int season, final Team team, final Player player, final String transferInfo) {
        this.season = season;
        this.team = team;
        this.player = player;
        this.transferInfo = transferInfo;
    }

    public Team getTeam() {
        return team;
    }

    public Player getPlayer() {
        return player;
    }

    public int getSeason() {
        return season;
    }

    public String getTransferInfo() {
        return transferInfo;
    }

    public String toXML() {
        throw new UnsupportedOperationException();
    }
}
