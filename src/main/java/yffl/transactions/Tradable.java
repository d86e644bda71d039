package yffl.transactions;

import yffl.util.ObjectWithEnglish;

/** A player or future draft pick. */
public interface Tradable
    extends ObjectWithEnglish    
{


    /**
     * Short text for listing this item among others in a trade.
     */
    public String toListableText();
    
    /**
     * Render of this tradable item
     */
    public String toEnglish();

    public String toXML();

    
}
