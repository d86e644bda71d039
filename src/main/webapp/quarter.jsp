<%@ page import="yffl.core.Team, yffl.scoring.QuarterScoring, yffl.scoring.Scoring, yffl.scoring.ScoresSummaryHelper, yffl.timeperiods.Quarter" %><%
    Quarter quarter = Quarter.get(request.getParameter("quarter"), Integer.parseInt(request.getParameter("year")));
    boolean liveScoring = "true".equals(request.getParameter("liveScoring"));
    QuarterScoring quarterScoring = Scoring.getQuarterScoring(quarter, liveScoring);
%><html>
<head><title>YFFL - <%= quarter.toString().toUpperCase() %></title></head>
<body>
<% if (quarter.isPlayoffs()) {
       ScoresSummaryHelper.printPlayoffScoresSummary(out, quarter, quarterScoring);
   } else if (quarter.isSuperbowl()) {
       ScoresSummaryHelper.printSuperbowlScoresSummary(out, quarter, quarterScoring);
   } else if (quarterScoring == null) { %>
<p><%= quarter.toString().toUpperCase() %> has no scores yet.</p>
<% } else { %>
<table border="0" class="dataTable">
  <tr><th colspan="2"><%= quarter.toString().toUpperCase() %><%= liveScoring ? " (live)" : "" %></th></tr>
<%     for (Team team : quarterScoring.getTeamsSortedByQuarterPerformance()) { %>
  <tr><td><%= team.getOwner(quarter.getYear()) %> - <%= team.getName(quarter.getYear()) %></td><td align="right"><%= quarterScoring.getScoredTeamQuarter(team).getTeamScore() %></td></tr>
<%     } %>
</table>
<% } %>
</body>
</html>
