<%@ page import="java.util.HashSet, java.util.Set, yffl.core.Team, yffl.datamanager.DataManager, yffl.rosters.Roster, yffl.yyDraft.YYDraft, yffl.yyDraft.YYDraftInputsProcessor" %><%
    Team team = DataManager.getTeam(request);
    YYDraft yyDraft = DataManager.getCurrentYYDraft();
    String error = null;
    if (yyDraft != null && "POST".equals(request.getMethod())) {
        try {
            YYDraftInputsProcessor.processRequest(request, yyDraft);
        } catch (Exception e) {
            error = e.toString();
        }
    }
%><html>
<head><title>YFFL - YY Draft</title></head>
<body>
<h2>YY Draft<%= yyDraft == null ? "" : " " + yyDraft.yyDraftName %></h2>
<p>Logged in as <%= team %></p>
<% if (error != null) { %><p><b>Could not do that: <%= error %></b></p><% } %>
<% if (yyDraft == null) { %>
<p>There is no current YY draft.</p>
<% } else {
       Team[] order = yyDraft.getDraftOrder();
       String[] picks = yyDraft.getPicksSoFarArray(); %>
<table border="1" class="dataTable">
  <tr><th>Rd</th><% for (Team t : order) { %><th><%= t.getOwner() %><br><%= t.getName() %></th><% } %></tr>
<% for (int round = 0; round * order.length < picks.length; round++) { %>
  <tr><td><%= round + 1 %></td><% for (int i = round * order.length; i < (round + 1) * order.length; i++) { %><td><%= i < picks.length ? picks[i] : "" %></td><% } %></tr>
<% } %>
</table>
<% if (yyDraft.isPaused()) { %>
<p>The draft is paused.</p>
<% } else { %>
<p>It is <b><%= yyDraft.getCurrentTeam() %></b>'s turn, until <%= yyDraft.getNextPickExpirationTime() %>.</p>
<% } %>
<p>Your pre-selection: <%= yyDraft.hasPreSelected(team) ? DataManager.getPlayerStringFromSportslineID(Integer.parseInt(yyDraft.getPreSelection(team))) : "none" %></p>
<%     boolean canPick = yyDraft.isItsTurn(team) || yyDraft.passedOnItsLastTurn(team); %>
<form method="post" action="yy-draft.jsp">
  <select name="<%= canPick ? "makeSelection" : "preSelect" %>">
    <option value="PASS">PASS</option>
<%     Set<String> taken = new HashSet<String>();
       for (Roster roster : DataManager.getAllRosters()) for (Object player : roster.getPlayers()) taken.add(player.toString());
       for (String pick : picks) taken.add(pick);
       for (Integer id : new java.util.TreeSet<Integer>(DataManager.getAllSportslineIDs())) {
           String player = DataManager.getPlayerStringFromSportslineID(id);
           if (!taken.contains(player)) { %>
    <option value="<%= id %>"><%= player %></option>
<%         }
       } %>
  </select>
  <input type="submit" value="<%= canPick ? "Make selection" : "Pre-select" %>">
</form>
<form method="post" action="yy-draft.jsp"><input type="hidden" name="undoPreSelection" value="true"><input type="submit" value="Undo pre-selection"></form>
<% } %>
</body>
</html>
