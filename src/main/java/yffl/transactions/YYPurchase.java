/*
 * Immutable base for YY acquisitions. It holds the season, buying team and player that subclasses
 * such as YYDraftPick use in their text and XML.
 */
package yffl.transactions;

import yffl.core.Player;
import yffl.core.Team;

public abstract class YYPurchase implements PlayerMovement, Transaction {

  private final int season;

  private final Team team;

  private final Player player;

  public Team getTeam() {
    return team;
  }

  public Player getPlayer() {
    return player;
  }

  public int getSeason() {
    return season;
  }

  public YYPurchase(int season, Team team, Player player) {
    this.season = season;
    this.team = team;
    this.player = player;
  }

}
