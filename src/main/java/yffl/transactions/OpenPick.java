/*
 * A draft slot held by a team but not yet used on a player, with an optional note on how the team
 * came to hold it.
 */
package yffl.transactions;

import yffl.core.Player;
import yffl.core.Team;

public class OpenPick implements DraftEvent {
    private final Team team;
    private final String transferInfo;

    public OpenPick(final Team team, final String transferInfo) {
        this.team = team;
        this.transferInfo = transferInfo;
    }

    public Team getTeam() {
        return team;
    }

    public String getTransferInfo() {
        return transferInfo;
    }

    public String toXML() {
        String xml = "<draft-pick ";
        xml += "team=\"" + team.getTeamNumber() + "\" ";
        // The attribute is written only when the note has non-blank text, escaped through
        // Player.escapeXML; DraftBuilder passes an empty string for untraded picks, so those get
        // none.
        if (transferInfo != null && transferInfo.trim().length() > 0) {
            xml += "transfer-info=\"" + Player.escapeXML(transferInfo) + "\" ";
        }
        xml += "/>";
        return xml;
    }


}
