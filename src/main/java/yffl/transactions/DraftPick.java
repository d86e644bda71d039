/*
 * A draft event naming the team, the chosen player and any transfer note, which also counts as a
 * player movement.
 */
package yffl.transactions;

import yffl.core.Player;
import yffl.core.Team;

public interface DraftPick extends DraftEvent, PlayerMovement {

    public Team getTeam();

    public Player getPlayer();

    public String getTransferInfo();

}
