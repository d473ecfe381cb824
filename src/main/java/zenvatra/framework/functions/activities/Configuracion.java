/*
 * Parses configuration items from an XML stream with AppConfigXmlParser and keeps a status string:
 * the success text by default, or the exception message when parsing fails.
 */
package zenvatra.framework.functions.activities;

import zenvatra.conafor.spf.methods.AppConfigXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class Configuracion {
	
	final String STS_CONFIG_OK = "Configuración cargada correctamente.";
	

	private String configEstatus;

	public void setConfigEstatus(String estatus) {
		this.configEstatus = estatus;
	}
	public String getConfigEstatus() {
		return this.configEstatus;
	}
	public Configuracion() {}
	
	
	
	public List<Object> ConfigInit(InputStream inputStream){
		AppConfigXmlParser xmlParser = new AppConfigXmlParser();
		this.setConfigEstatus(STS_CONFIG_OK);
		// Stays empty if parsing throws, so an empty result alone does not show failure;
		// getConfigEstatus tells the cases apart.
		List<Object> itemsConf = new ArrayList<Object>();
		try {
			itemsConf = xmlParser.parse(inputStream);
		} catch (XmlPullParserException e) {
			this.setConfigEstatus(e.getMessage());
		}catch (IOException e) {
			this.setConfigEstatus(e.getMessage());
		}
		
		return itemsConf;
	}
}
