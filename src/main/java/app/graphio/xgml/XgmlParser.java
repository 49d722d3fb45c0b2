/*
 * Builds nested lists of key/value entries from an XGML document. The root element's children form
 * the top list. Each section becomes an entry whose value is the list of its own children, and
 * each attribute becomes an entry with a typed value. Document order and repeated keys are kept.
 */
package app.graphio.xgml;

import app.graphio.GraphMlGraphIo;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parses XGML, the XML form of GML's key/value tree, into the tree GmlGraphIo builds graphs from:
 * <code>&lt;section name="key"&gt;</code> holds a list and <code>&lt;attribute key="key"
 * type="int|double|String"&gt;value&lt;/attribute&gt;</code> a value. The children of the root
 * element are the top-level list.
 */
public class XgmlParser {

	/**
	 * @throws IOException for malformed XML or a number that does not parse as its type
	 */
	public List parse(InputStream in) throws IOException {
		return list(GraphMlGraphIo.parseXml(in).getDocumentElement());
	}

	private static List list(Element section) throws IOException {
		List list = new ArrayList();
		// Only direct children are walked. Text, comments and elements with other names are
		// skipped, and each section recurses into its own children.
		for (Node c = section.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeName().equals("section")) {
				// Each entry is an immutable pair of name and value.
				list.add(new AbstractMap.SimpleImmutableEntry(((Element) c).getAttribute("name"),
						list((Element) c)));
			} else if (c.getNodeName().equals("attribute")) {
				// Any type other than int or double, including no type at all, keeps the raw text
				// as a String.
				String type = ((Element) c).getAttribute("type");
				String text = c.getTextContent();
				try {
					// Only int text is trimmed here. Double.valueOf ignores surrounding whitespace
					// itself, so both types accept " 3 ".
					list.add(new AbstractMap.SimpleImmutableEntry(((Element) c).getAttribute("key"),
							type.equals("int") ? (Object) Integer.valueOf(text.trim())
									: type.equals("double") ? Double.valueOf(text) : text));
				} catch (NumberFormatException e) {
					throw new IOException("XGML: " + text + " is not of type " + type);
				}
			}
		}
		return list;
	}
}
