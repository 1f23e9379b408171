// Stand-in for a type of iText's licence-key add-on (not served here), written from the vendored
// validator that uses it. No licence can be loaded through it.
package com.itextpdf.licensekey.util;

import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public final class InfoExtraction {
    private InfoExtraction() {
    }

    public static String getLicenseElementTagValue(Element element, String tag) {
        return getLicenseElementTagValue(element, tag, false);
    }

    /** The text of the element's first child with this tag; "" when there is none (null when optional). */
    public static String getLicenseElementTagValue(Element element, String tag, boolean optional) {
        NodeList nodes = element.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return optional ? null : "";
        }
        return nodes.item(0).getTextContent();
    }

    public static String getLicenseAttribute(Element element, String attribute, boolean optional) {
        return element.hasAttribute(attribute) ? element.getAttribute(attribute) : optional ? null : "";
    }

    /** The attributes of the element's first child with this tag, by name. */
    public static Map<String, String> getChildElementsAndAttributes(Element element, String tag) {
        Map<String, String> values = new HashMap<>();
        NodeList nodes = element.getElementsByTagName(tag);
        if (nodes.getLength() > 0) {
            NamedNodeMap attributes = nodes.item(0).getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                values.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
            }
        }
        return values;
    }
}
