<%@ page import="java.io.PrintWriter, java.io.StringWriter, yffl.web.AdministrationAction" %><%
    String actionName = request.getParameter("yfflAction");
    StringWriter log = new StringWriter();
    AdministrationAction.valueOf(actionName).executeAction(new PrintWriter(log));
%><html>
<head><title>YFFL - <%= actionName %></title></head>
<body>
<h2><%= actionName %></h2>
<pre><%= log.toString().replace("&", "&amp;").replace("<", "&lt;") %></pre>
</body>
</html>
