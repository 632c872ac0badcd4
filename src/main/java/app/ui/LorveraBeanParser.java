/*
 * Turns an XML ad reply into a LorveraBean by reading it with DOM, where each field is the joined
 * text of every element with the given tag name anywhere in the document. It returns null only for
 * a null stream. On a parse failure it returns a bean with all fields null, because the fields are
 * assigned only after every tag has been read. The stream is closed on every path past the null
 * check.
 */
package app.ui;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parse the XML text from the LORVERA XML InputStream.
 */
public final class LorveraBeanParser {
    public static LorveraBean parse(InputStream is) {
        if (is == null) {
            return null;
        }
        LorveraBean bean = null;
        try {
            // The bean is created before parsing, so a malformed reply still gives callers a
            // non-null, empty bean.
            bean = new LorveraBean();

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Refuse DOCTYPE declarations so no external entities are resolved.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException e) {
                // The parser does not know this feature; keep its defaults.
            }
            Document dom = factory.newDocumentBuilder().parse(is);

            String id = getTagText(dom, "id");
            String width = getTagText(dom, "width");
            String img = getTagText(dom, "img");
            String url = getTagText(dom, "url");
            String clickUrl = getTagText(dom, "clickUrl");
            String html = getTagText(dom, "html");
            String content = getTagText(dom, "content");
            String cancel = getTagText(dom, "cancel");
            String confirm = getTagText(dom, "confirm");
            String message = getTagText(dom, "message");
            String config = getTagText(dom, "config");

            bean.bannerId = id;
            bean.width = width;
            bean.imageUrl = img;
            bean.url = url;
            bean.clickUrl = clickUrl;
            bean.htmlContent = html;
            // Example: <message> </message> trims to length 0, so content becomes "" and both
            // button texts become null; an absent message tag gives null and does not trigger this
            // branch.
            if ((config != null && config.trim().length() == 0) || (message != null && message.trim().length() == 0)) {
                bean.content = "";
                bean.cancelText = null;
                bean.confirmText = null;
            }
            else {
                bean.content = content;
                bean.cancelText = cancel;
                bean.confirmText = confirm;
            }
        }
        catch (Exception e) {
            AppLog.error("[LorveraBeanParse.LorveraBean] parse()", e);
        }

        // Close failures are logged and not rethrown, so the parsed bean is still returned.
        if (is != null) {
            try {
                is.close();
            }
            catch (Exception e) {
                AppLog.error("[LorveraBeanParse.LorveraBean] close()", e);
            }
        }

        return bean;
    }

    /**
     * XML extracts text in specific tags.
     *
     * @param doc the doc
     * @param tag the tag
     * @return the tag text
     */
    private static String getTagText(Document doc, String tag) {
        // Example: <id>12</id><id>34</id> gives "1234"; no matching element gives null, and one
        // empty element gives "".
        NodeList nodeList = doc.getElementsByTagName(tag);
        int nodeCount = nodeList.getLength();

        String tagText = null;
        for (int i = 0; i < nodeCount; i++) {
            Node node = nodeList.item(i);

            if (tagText == null) {
                tagText = "";
            }

            tagText += getNodeText(node);
        }
        return tagText;
    }

    /**
     * Walks the descendants depth-first in document order and appends every non-null node value;
     * element nodes have null values, so only text-bearing nodes add text. Example:
     * <html>a<b>c</b></html> gives "ac".
     */
    private static String getNodeText(Node node) {
        String nodeText = "";

        NodeList cNodeList = node.getChildNodes();

        if (cNodeList != null) {
            for (int i = 0; i < cNodeList.getLength(); i++) {
                Node cNode = cNodeList.item(i);

                if (cNode.getNodeValue() != null) {
                    nodeText += cNode.getNodeValue();
                }

                nodeText += getNodeText(cNode);
            }
            return nodeText;
        }
        else {
            return nodeText;
        }
    }
}
