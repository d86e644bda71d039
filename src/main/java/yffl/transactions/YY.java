/*
 * A tradable YY for a given year, rendered as text or as the yy element that parseYY reads back.
 */
package yffl.transactions;

public class YY implements Tradable {

  public final int year;

  YY(int year) {
    this.year = year;
  }

  @Override
  public String toString() {
    return "" + year + " YY";
  }

  public String toXML() {
    return "<yy year=\"" + year + "\" />";
  }

  public String toListableText() {
    return toString();
  }

  public String toEnglish() {
    return "a " + toString();
  }

}
