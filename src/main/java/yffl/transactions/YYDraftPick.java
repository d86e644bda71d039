/*
 * A YY purchase made in a YY draft; it carries season, team and player and is written as a
 * yy-draft-pick element that wraps the player's XML. Transfer info is always null.
 * getTransactionType and toTransactionsPageHTML always throw UnsupportedOperationException, so
 * callers must avoid both.
 */
package yffl.transactions;

import java.text.MessageFormat;

import yffl.core.Player;
import yffl.core.Team;

public class YYDraftPick extends YYPurchase implements DraftPick {

  public String toStringFromPlayerPerspective() {
    return "Purchased by " + getTeam().getUniqueOwner(getSeason()) + " in a " + getSeason()
        + " YY Draft";
  }

  public String toXML() {
    return MessageFormat.format("<yy-draft-pick team=\"{0}\"> {1} </yy-draft-pick>",
        getTeam().getTeamNumber(), getPlayer().toXML());
  }

  @Override
  public String toString() {
    return "" + getTeam().getOwner() + ": " + getPlayer();
  }

  public YYDraftPick(int season, Team team, Player player) {
    super(season, team, player);
  }

  public String getTransferInfo() {
    return null;
  }

  public TransactionType getTransactionType() {
    throw new UnsupportedOperationException();
  }

  public String toTransactionsPageHTML(int year) {
    throw new UnsupportedOperationException();
  }

}
