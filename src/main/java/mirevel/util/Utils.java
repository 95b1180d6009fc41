/*
 * Reads an XML document from a URL with dom4j's SAXReader and returns only its root element.
 */
package mirevel.util;

import java.net.URL;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class Utils {

	/**
	 * 读取XML文档并返回根元素
	 */
	public static Element parseXML(URL url) throws DocumentException {
		return new SAXReader().read(url).getRootElement();
	}
}
