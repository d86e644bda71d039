/*
 * Common contract for league transactions: each reports its type and renders itself as XML and as
 * transactions-page HTML, with shared date formats.
 */
package yffl.transactions;

import java.text.SimpleDateFormat;

public interface Transaction {
    public final static SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("M/d/yyyy");
    public final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("M/d/yyyy h:mm a");
    
    TransactionType getTransactionType();

    String toXML();
    String toTransactionsPageHTML(int asOfSeason);
}
