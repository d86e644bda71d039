<%@ taglib uri="/WEB-INF/yffl.tld" prefix="yffl" %><%@ page import="yffl.config.YFFLConfig, yffl.core.Team, yffl.datamanager.DataManager, yffl.scoring.TimePeriodSets, yffl.timeperiods.Quarter" %><%
    int year = YFFLConfig.CURRENT_YEAR;
    Quarter active = TimePeriodSets.getActiveQuarter();
%><html>
<head><title>YFFL</title></head>
<body>
<h2>YFFL <%= year %></h2>
<h3>Teams</h3>
<% for (Team team : DataManager.getAllTeams()) { %>
<yffl:teamLink team="<%= \"\" + team.getTeamNumber() %>"><%= team %></yffl:teamLink><br>
<% } %>
<h3>Quarters</h3>
<% for (int q = 1; q <= Quarter.SUPERBOWL; q++) { Quarter quarter = Quarter.get(q, year); %>
<yffl:quarterLink quarter="<%= quarter.toString() %>"><%= quarter.toString().toUpperCase() %></yffl:quarterLink><br>
<% } %>
<yffl:quarterLink quarter="<%= active.toString() %>" live="true"><%= active.toString().toUpperCase() %> live scoring</yffl:quarterLink><br>
<h3>Years</h3>
<% for (int y = year; y >= year - 2; y--) { %>
<yffl:yearLink year="<%= \"\" + y %>"><%= y %></yffl:yearLink><br>
<% } %>
<h3>League</h3>
<yffl:pageLink page="yy-draft">YY draft</yffl:pageLink><br>
Panels: <a href="panel.jsp?panel=YFFL_NFL_GRID">NFL teams</a>,
<a href="panel.jsp?panel=LINEUPS_SUBMITTED">lineups submitted</a>, <a href="panel.jsp?panel=PROTECTIONS_SUBMITTED">protections submitted</a>,
<a href="panel.jsp?panel=MISSING_SPORTSLINE_IDS">missing IDs</a>
</body>
</html>
