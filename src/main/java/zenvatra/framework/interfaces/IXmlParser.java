package zenvatra.framework.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Lector de un archivo de configuración en XML.
 */
public interface IXmlParser {
    List<Object> parse(InputStream in) throws XmlPullParserException, IOException;
}
