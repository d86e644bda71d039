/*
 * A named preseason draft, actual or projected, that reuses Draft's lookups and rendering and tags
 * its XML as preseason-draft.
 */
package yffl.transactions;

import java.util.List;

import yffl.core.Team;

public class PreseasonDraft extends Draft {

    private final String name;
    private final boolean isHypothetical;

    public TransactionType getTransactionType() {
        return TransactionType.PRESEASON_DRAFT;
    }

    PreseasonDraft(
        final String name,
        final List<Team> order,
        final List<List<DraftEvent>> rounds)
    {
        // The three-argument form makes an actual, non-projected draft.
        this(name, order, rounds, false);
    }

    PreseasonDraft(
        final String name,
        final List<Team> order,
        final List<List<DraftEvent>> rounds,
        final boolean isHypothetical)
    {
        super(order, rounds);
        this.name = name;
        this.isHypothetical = isHypothetical;
    }

    public boolean isHypothetical() {
        return isHypothetical;
    }

    public String getTitle() {
        return name;
    }

    /**
     * The name serves both as the HTML title and as the XML name attribute.
     */
    public String toXML() {
        return super.toXML("preseason-draft", name);
    }
}
