/*
 * A marker transaction with no content: it serializes as an empty element and adds nothing to the
 * transactions page.
 */
package yffl.transactions;

/**
 * A point at which rosters are frozen.
 * 
 */
public class RostersFrozenPoint implements Transaction {

    public String toXML() {
        return "<rosters-frozen-point />";
    }

    public TransactionType getTransactionType() {
        return TransactionType.ROSTERS_FROZEN_POINT;
    }

    public String toTransactionsPageHTML(int year) {
        return "";
    }
}
