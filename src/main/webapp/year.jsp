<%@ page import="yffl.datamanager.DataManager, yffl.transactions.PreseasonDraft, yffl.transactions.Transaction" %><%
    int year = Integer.parseInt(request.getParameter("year"));
%><html>
<head><title>YFFL - <%= year %></title></head>
<body>
<h2><%= year %></h2>
<% for (PreseasonDraft draft : DataManager.getDrafts(year)) {
       if (draft != null) out.println(draft.toTransactionsPageHTML(year) + "<br>");
   } %>
<h3>Transactions</h3>
<% for (Transaction transaction : DataManager.getTransactions(year)) {
       out.println(transaction.toTransactionsPageHTML(year) + "<br>");
   } %>
</body>
</html>
