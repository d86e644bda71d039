/*
 * JSP tag that wraps its body in a link to one quarter's page, taking the quarter as a string such
 * as q1-2004 plus an optional live flag. The live flag sends the link to the app server's
 * quarter.jsp with live scoring. It takes precedence over the static-link request parameter.
 */
package yffl.tags;

import javax.servlet.jsp.JspException;

import yffl.config.YFFLConfig;
import yffl.timeperiods.Quarter;

public class QuarterLink extends YFFLLink
{
    private Quarter quarter = null;
    private boolean live = false;


    public QuarterLink()
    {
    }


    public void setQuarter(String quarter)
    {
        this.quarter = Quarter.get(quarter);
    }


    /**
     * Only the exact string "true" turns live on; any other value leaves it as it was, and null
     * throws NullPointerException.
     */
    public void setLive(String live)
    {
        if (live.equals("true"))
        {
            this.live = true;
        }
    }


    /**
     * For example, q3-2004 gives q3-2004.html for static links and
     * quarter.jsp?quarter=q3&year=2004 otherwise. When live, that path is prefixed with the app
     * server URL and a slash and suffixed with &liveScoring=true. A write error is printed to
     * standard out and the body is still included.
     */
    public int doStartTag() throws javax.servlet.jsp.JspException
    {
        try
        {
            if (!live && useHTMLLinks())
            {
                pageContext.getOut().print("<a href=\"" + quarter.toString() + ".html\">");
            }
            else
            {
                pageContext.getOut().print("<a href=\"" + (live ? YFFLConfig.getAppServerURL() + "/" : "") + "quarter.jsp?quarter=" +
                                           quarter.getQuarterString() + "&year=" + quarter.getYear() +
                                           (live ? "&liveScoring=true" : "") + "\">");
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
