/*
 * A free-text transaction with a date. On the transactions page it shows as the date and the text,
 * and in XML the text is escaped.
 */
package yffl.transactions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import yffl.core.Player;

public class TextTransaction implements Transaction {

    public final Date date;
    public final String text;

    public TransactionType getTransactionType() {
        return TransactionType.TEXT_TRANSACTION;
    }

    TextTransaction(final Date date, final String text) {
        this.date = date;
        this.text = text;
    }

    /**
     * The season is ignored; the page line is toString, formatted with the inherited DAY_FORMAT.
     */
    public String toTransactionsPageHTML(final int season) {
        return toString();
    }

    public String toXML() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The XML date uses MM/dd/yyyy, while the page line uses DAY_FORMAT.
        pw.println("    <text-transaction date=\"" + new SimpleDateFormat("MM/dd/yyyy").format(date) + "\"  >");
        pw.println("        " + Player.escapeXML(text));
        pw.println("   </text-transaction>");
        pw.flush();
        return sw.toString();
    }

    public String toString() {
        return "" + DAY_FORMAT.format(date) + ": " + text;
    }
}
