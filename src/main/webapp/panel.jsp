<%@ page import="yffl.web.PanelType" %><html>
<head><title>YFFL - <%= request.getParameter("panel") %></title></head>
<body>
<% PanelType.valueOf(request.getParameter("panel")).writeContent(request.getParameterMap(), out); %>
</body>
</html>
