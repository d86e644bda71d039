/*
 * JSP tag that wraps its body in a link to one year's page, with the year passed through as a
 * string.
 */
package yffl.tags;

import javax.servlet.jsp.JspException;

public class YearLink extends YFFLLink
{
    private String year = null;


    public YearLink()
    {
    }


    public void setYear(String year)
    {
        this.year = year;
    }


    /**
     * For example, year 2004 gives 2004.html for static links or year.jsp?year=2004 otherwise. A
     * write error is printed to standard out and the body is still included.
     */
    public int doStartTag() throws javax.servlet.jsp.JspException
    {
        try
        {
            if (useHTMLLinks())
            {
                pageContext.getOut().print("<a href=\"" + year + ".html\">");
            }
            else
            {
                pageContext.getOut().print("<a href=\"year.jsp?year=" + year + "\">");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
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
            e.printStackTrace(System.out);
        }
        return javax.servlet.jsp.tagext.Tag.EVAL_PAGE;
    }
}
