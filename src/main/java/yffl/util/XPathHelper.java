/*
 * Evaluates XPath expressions against DOM nodes and exposes a node's attributes and XPath results
 * through a PropertyParser. A failure to compile or evaluate an expression becomes a
 * RuntimeException that names the expression.
 */
package yffl.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPathHelper {

  /**
   * Builds a new factory and processor on every call and compiles under a class-wide lock, so no
   * XPath object is shared between calls.
   */
  private static synchronized XPathExpression getXPathExpression(String xpath) throws Exception {
    XPath xpathProcessor = XPathFactory.newInstance().newXPath();
    return xpathProcessor.compile(xpath);
  }

  public static List<Node> getNodes(Node node, String xpath) {
    try {
      NodeList nodeList =
          (NodeList) getXPathExpression(xpath).evaluate(node, XPathConstants.NODESET);
      List<Node> nodes = new ArrayList<Node>(nodeList.getLength());
      for (int i = 0; i < nodeList.getLength(); i++) {
        nodes.add(nodeList.item(i));
      }
      return Collections.unmodifiableList(nodes);
    } catch (Exception e) {
      throw new RuntimeException("Failed to evaluate " + xpath, e);
    }
  }

  public static Node getNode(Node node, String xpath) {
    List<Node> nodes = getNodes(node, xpath);
    // Zero matches and several matches both throw, and the message gives the count.
    if (nodes.size() != 1) {
      throw new RuntimeException("" + nodes.size() + " node(s) returned for " + xpath);
    }
    return nodes.get(0);
  }

  public static PropertyParser getPropertyParser(final Node topNode) {
    return new PropertyParser() {
      @Override
      public String getProperty(String key) {
        // Keys starting with @ read the attribute directly, and a missing attribute gives null,
        // which PropertyParser treats as absent.
        if (key.startsWith("@")) {
          final String name = key.substring(1);
          if (topNode.getAttributes() == null) {
            throw new RuntimeException("Null attributes for node " + topNode.getNodeName());
          }
          final Node node = topNode.getAttributes().getNamedItem(name);
          if (node == null) {
            return null;
          }
          return node.getNodeValue();
        }
        // Any other key is an XPath expression that must match exactly one node. In DOM an
        // element's node value is null, so matching an element rather than an attribute or text
        // node also reads as absent.
        List<Node> nodes = getNodes(topNode, key);
        if (nodes.size() != 1) {
          return null;
        }
        return nodes.get(0).getNodeValue();
      }
    };
  }
}
