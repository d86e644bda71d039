/*
 * Base tag class holding the shared choice between static .html links and .jsp links.
 */
package yffl.tags;

import javax.servlet.jsp.tagext.TagSupport;

public class YFFLLink extends TagSupport
{
    public YFFLLink()
    {
    }


    /**
     * True whenever the request carries an htmlLinks parameter, whatever its value, even an empty
     * one.
     */
    public boolean useHTMLLinks()
    {
        return (null != pageContext.getRequest().getParameter("htmlLinks"));
    }
}
