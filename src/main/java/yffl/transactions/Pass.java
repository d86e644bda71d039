package yffl.transactions;

/** An action in a draft. */
public class Pass implements DraftEvent {

    public Pass() {
    }
    
    /**
     * This is the same word the draft table prints; a pass takes no overall number.
     */
    public String toString() {
        return "PASS";
    }

    public String toXML() {
        return "<pass />";
    }

}
