/*
 * Holds a code and a message read from an XML reply. fromXml parses the text with one shared
 * factory and keeps the text of the first CODIGO element and the first MENSAGEM element.
 * isSuccessCode treats the code "2" as success.
 */
package com.norlevik.activity.token.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class CodigoResult {
	private String codigo;
	private String mensagem;
	
	/**
	 * Built once when the class loads; each fromXml call creates its own DocumentBuilder from it.
	 */
	private static DocumentBuilderFactory dbf = createFactory();
	
	private CodigoResult() {
		
	}

	public CodigoResult(String codigo, String mensagem) {
		super();
		this.codigo = codigo;
		this.mensagem = mensagem;
	}
	
	// Parser sem DOCTYPE nem expansao de entidades
	private static DocumentBuilderFactory createFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// If the parser does not support this feature, the exception is swallowed and only the
			// entity-expansion setting below is applied.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// parser sem suporte ao recurso; segue sem ele
		}
		factory.setExpandEntityReferences(false);
		return factory;
	}
	
	public static CodigoResult fromXml(String xml) throws IOException, ParserConfigurationException, SAXException {
		// The string is encoded as UTF-8 bytes before parsing. Malformed XML throws SAXException
		// to the caller.
		Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		CodigoResult result = new CodigoResult();
		
		// A missing tag leaves its field null, so isSuccessCode returns false when CODIGO is
		// absent.
		if (doc.getElementsByTagName("MENSAGEM").getLength() > 0) {
			result.mensagem = doc.getElementsByTagName("MENSAGEM").item(0).getTextContent();
		}
		if (doc.getElementsByTagName("CODIGO").getLength() > 0) {
			result.codigo = doc.getElementsByTagName("CODIGO").item(0).getTextContent();
		}
		
		return result;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getMensagem() {
		return mensagem;
	}
	
	public boolean isSuccessCode() {
		return "2".equals(codigo);
	}
}
