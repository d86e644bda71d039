<%@ page import="yffl.config.YFFLConfig, yffl.core.Team, yffl.datamanager.DataManager, yffl.transactions.TransactionsHTML, yffl.web.PanelType" %><%
    Team team = DataManager.getTeam(Integer.parseInt(request.getParameter("team")));
%><html>
<head><title>YFFL - <%= team %></title></head>
<body>
<% PanelType.ROSTER.writeContent(request.getParameterMap(), out); %>
<br>
<% TransactionsHTML.printTeamTransactionsGrid(out, team, YFFLConfig.FIRST_YEAR, YFFLConfig.CURRENT_YEAR); %>
</body>
</html>
