/*
 * JSP tag that wraps its body in a link to one team's page, identified by a team number.
 */
package yffl.tags;

import javax.servlet.jsp.JspException;

public class TeamLink extends YFFLLink
{
    private int team = 0;


    public TeamLink()
    {
    }


    /**
     * Parses the attribute as a decimal int, so a non-numeric value throws NumberFormatException.
     * Without this call the team stays 0.
     */
    public void setTeam(String team)
    {
        this.team = Integer.valueOf(team).intValue();
    }


    /**
     * For example, team 7 gives team7.html for static links or team.jsp?team=7 otherwise. Write
     * errors are rethrown as RuntimeException.
     */
    public int doStartTag() throws javax.servlet.jsp.JspException
    {
        try
        {
            if (useHTMLLinks())
            {
                pageContext.getOut().print("<a href=\"team" + team + ".html\">");
            }
            else
            {
                pageContext.getOut().print("<a href=\"team.jsp?team=" + team + "\">");
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException("tag x", e);
        }
        
        return javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE;
    }


    public int doEndTag() throws JspException
    {
        try
        {
            pageContext.getOut().print("</a>");
        }
        catch (Exception e)
        {
            throw new RuntimeException("tag x", e);
        }
        return javax.servlet.jsp.tagext.Tag.EVAL_PAGE;
    }
}
