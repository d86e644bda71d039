/*
 * Renders a leaders table as plain text, one "result  candidate" line per candidate, walking the
 * table's leaders map in the configured order. Candidates sharing a result print together, and
 * output stops once at least count lines are written.
 */
package yffl.leaders;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Map;

import yffl.util.Format;

public class TextLeadersFormat<C, O extends Comparable<O>> implements Format<LeadersTable<C, O>> {
    private final Format<C> candidateFormat;
    private final Format<O> resultFormat;
    private final int count;
    private final LeadersTable.Order order;

    public TextLeadersFormat(
            Format<C> candidateFormat, Format<O> resultFormat, int count, LeadersTable.Order order) {
        this.candidateFormat = candidateFormat;
        this.resultFormat = resultFormat;
        this.count = count;
        this.order = order;
    }

    public String format(LeadersTable<C, O> table) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        int n = 0;
        for (Map.Entry<O, Collection<C>> entry : table.getLeadersMap(order).entrySet()) {
            for (C candidate : entry.getValue()) {
                pw.println(resultFormat.format(entry.getKey()) + "  " +
                         candidateFormat.format(candidate));
                n++;
            }
            // The limit is checked only after a whole group of tied candidates, so ties are never
            // split: with count 3 and two groups of 2, four lines print.
            if (n >= count) {
                break;
            }
        }

        pw.flush();

        return sw.toString();
    }
}
