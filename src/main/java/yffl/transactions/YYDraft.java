/*
 * A YY draft identified by a name, which is upper-cased in both its title and its text dump. It is
 * never hypothetical. Its order and rounds are held by the Draft superclass, as
 * TransactionsParser.parseYYDraft builds them, and it is written out through the inherited toXML
 * under a yy-draft element.
 */
package yffl.transactions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import yffl.core.Team;

public class YYDraft extends Draft {

  private final String name;

  public TransactionType getTransactionType() {
    return TransactionType.YY_DRAFT;
  }

  public YYDraft(String name, List<Team> order, List<List<DraftEvent>> rounds) {
    super(order, rounds);
    this.name = name;
  }

  @Override
  public String getTitle() {
    return name.toUpperCase() + " YY Draft";
  }

  @Override
  public boolean isHypothetical() {
    return false;
  }

  @Override
  public String toString() {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    pw.println(name.toUpperCase() + " YY Draft:");
    pw.println("  Order: " + order);
    // Rounds are numbered from 1 in the dump, so index 0 prints as Round 1.
    for (int i = 0; i < rounds.size(); i++) {
      pw.println("  Round " + (i + 1) + ": " + rounds.get(i));
    }
    pw.flush();
    return sw.toString();
  }

  public String toXML() {
    return toXML("yy-draft", name);
  }

}
