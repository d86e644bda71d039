package yffl.transactions;

/**
 * An action in a YY or preseason draft. It could be a DraftPick,
 * which is a specific player selected by a specific team in a
 * specific round; an OpenPick, which is a round and team but
 * not a specific player; a Pass; or a NoPick.
 * 
 */
public interface DraftEvent {

    /**
     * Each event writes one element, placed inside its round's draft-round element.
     */
    public String toXML();

}
