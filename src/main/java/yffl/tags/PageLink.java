/*
 * JSP tag that wraps its body in a link to the page named by the page attribute. The link ends in
 * .html when the request asks for static links and in .jsp otherwise.
 */
package yffl.tags;

import javax.servlet.jsp.JspException;

public class PageLink extends YFFLLink
{
    private String page = null;


    public PageLink()
    {
    }


    public void setPage(String page)
    {
        this.page = page;
    }


    /**
     * For example, page "standings" gives standings.html or standings.jsp. A write failure is
     * rethrown unchecked as a RuntimeException.
     */
    public int doStartTag() throws JspException
    {
        try
        {
            pageContext.getOut().print("<a href=\"" + page + "." + (useHTMLLinks() ? "html" : "jsp") + "\">");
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
