/*
 * Reads an XML file of id-override elements into a read-only map from each element's player-string
 * attribute to its integer sportsline-id attribute. The file is parsed whole with DOM, then each
 * matching node is read through PropertyParser's required getters.
 */
package yffl.datamanager;

import java.io.FileInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import yffl.util.PropertyParser;
import yffl.util.XPathHelper;

class SportslineOverridesLoader
{
    public synchronized static Map<String,Integer> loadSportslineIDOverrides(String sportslineOverridesFileName) throws Exception
    {
        // TreeMap keeps keys sorted, and a repeated player string keeps the id from its last
        // element.
        SortedMap<String,Integer> overrides = new TreeMap<String, Integer>();
        FileInputStream fileInputStream = new FileInputStream(sportslineOverridesFileName);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbFactory.newDocumentBuilder();
        Document idOverridesDocument = db.parse(fileInputStream);
        fileInputStream.close();

        List<Node> idOverrideNodes = XPathHelper.getNodes(idOverridesDocument, "/sportsline-overrides/id-override");
        for(Node node: idOverrideNodes)
        {
            PropertyParser propertyParser = XPathHelper.getPropertyParser(node);
            String playerString = propertyParser.getRequiredProperty("@player-string");
            Integer id = propertyParser.getRequiredInt("@sportsline-id");
            overrides.put(playerString, id);
        }
        // Callers get a view that rejects changes.
        return Collections.unmodifiableMap(overrides);

    }
}
