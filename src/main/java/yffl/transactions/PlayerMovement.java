package yffl.transactions;

/**
 * A transaction that causes a player to change teams.
 * 
 */
public interface PlayerMovement {
    /**
     * One line of the player's history, as shown in the player's transactions table.
     */
    public String toStringFromPlayerPerspective();
}
