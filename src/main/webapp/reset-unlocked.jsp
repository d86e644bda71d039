<%@ page import="java.io.PrintWriter, java.io.StringWriter, yffl.web.AdministrationAction" %><%
    StringWriter log = new StringWriter();
    AdministrationAction.RESET.executeAction(new PrintWriter(log));
%><html><body><%= log %></body></html>
