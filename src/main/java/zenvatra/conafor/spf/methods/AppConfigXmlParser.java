/*
 * Parses an XML stream into a list of OUsuarios, one for each loginConfig element under the
 * appConfig root. parse opens the pull parser and hands it to readRoot, which passes each
 * loginConfig to readParentNode and discards every other element with skip. readParentNode reads a
 * user child's attributes through readAttribute and then its text through readNode and
 * readTextValue. The input stream is closed by parse whether or not parsing succeeds.
 */
package zenvatra.conafor.spf.methods;

import android.util.Xml;

import zenvatra.conafor.spf.objects.OUsuarios;
import zenvatra.framework.interfaces.IXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppConfigXmlParser implements IXmlParser
{
    private static final String ns = null; // No se utilizan namespaces.
    private final String ROOT_ELEMENT = "appConfig";
    private final String PARENT_ELEMENT = "loginConfig"; // Nodo a buscar desde el ROOT_ELEMENT.
    private final String CHILD_ELEMENT = "user"; // Nodo a buscar desde el PARENT_ELEMENT.

    public List<Object> parse(InputStream in)
            throws XmlPullParserException, IOException
    {
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the pull parser detect the encoding from the stream itself.
            parser.setInput(in, null);
            // Moves to the first start tag so that readRoot's require can confirm it is appConfig,
            // and throws otherwise.
            parser.nextTag();
            return readRoot(parser);
        }
        finally
        {
            in.close();
        }
    }
    public List<Object> readRoot(XmlPullParser parser)
            throws XmlPullParserException, IOException
    {
        List entradas = new ArrayList();

        parser.require(XmlPullParser.START_TAG, ns, this.ROOT_ELEMENT );
        // Stops at the root's closing tag, because readParentNode and skip each consume their
        // whole nested element before returning.
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String name = parser.getName();
            // Empieza desde el nodo especificado en PARENT_ELEMENT
            if ( name.equals( this.PARENT_ELEMENT ) ){
                // Each loginConfig adds one entry in document order, so a caller that reads index
                // 0 gets the first one.
                entradas.add(readParentNode(parser));
            }else{
                skip(parser);
            }
        }
        return entradas;
    }
    private OUsuarios readParentNode(XmlPullParser parser)
            throws XmlPullParserException, IOException
    {

        parser.require(XmlPullParser.START_TAG, ns, this.PARENT_ELEMENT);
        String usuario = "";
        String password = "";
        String nombre = "";
        String ftpUsuario = "";
        String ftpPassword = "";
        String ftpIP = "";
        String ftpRuta = "";
        // Fields stay empty strings when there is no user child; with several user children, the
        // last one's values win.
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Empieza desde el nodo especificado en CHILD_ELEMENT
            if( name.equals(this.CHILD_ELEMENT) ){
                // Lee los datos correspondientes por atributo.
                password = readAttribute(parser, "password");
                nombre = readAttribute(parser, "name");
                ftpUsuario = readAttribute(parser, "ftpuser");
                ftpPassword = readAttribute(parser, "ftppassword");
                ftpIP = readAttribute(parser, "ftpip");
                ftpRuta = readAttribute(parser, "ftppath");
                // Must come after the attribute reads, since it moves the parser off the start tag
                // where getAttributeValue works.
                usuario = readNode(parser); // Si existen más nodos se deberán de invocar otros métodos para generar una lista de dicha información.
            }else{
                skip(parser);
            }
        }
        return new OUsuarios(usuario, password, nombre, ftpUsuario, ftpPassword, ftpIP, ftpRuta);
    }

    public String readAttribute(XmlPullParser parser, String attrName)
            throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, ns, this.CHILD_ELEMENT);
        // A missing attribute yields null, not the empty-string default.
        String attribute = parser.getAttributeValue(null,attrName);
        return attribute;
    }

    public String readNode(XmlPullParser parser)
            throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, ns, CHILD_ELEMENT);
        String usuario = readTextValue(parser);
        parser.require(XmlPullParser.END_TAG, ns, CHILD_ELEMENT);
        return usuario;
    }

    public String readTextValue(XmlPullParser parser)
            throws IOException, XmlPullParserException
    {
        String result = "";
        // For an empty element such as <user/>, next lands directly on the end tag, leaving "" and
        // the position readNode's closing require expects.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    public void skip(XmlPullParser parser)
            throws XmlPullParserException, IOException
    {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts open tags. For <a><b/></a>, b's start raises it to 2, b's end lowers it to 1, and
        // a's end reaches 0, leaving the parser on a's end tag.
        int depth = 1;
        while (depth != 0)
        {
            int next = parser.next();
            if (next == XmlPullParser.START_TAG){
                depth++;
            }else if( next == XmlPullParser.END_TAG){
                depth--;
            }
        }
    }
}
