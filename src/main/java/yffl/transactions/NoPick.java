/*
 * Marks a draft slot where the team has no pick; it serializes as an empty no-pick element.
 */
package yffl.transactions;

public class NoPick implements DraftEvent {

    public NoPick() {    }

    public String toXML() {
        return "<no-pick />";
    }


}
