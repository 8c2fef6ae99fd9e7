/*
 * Builds DOM documents from database objects or query results and writes them to an output stream.
 * A DocumentBuilder, a TransformerFactory and a Transformer are each created on first use and then
 * kept in static fields, so later calls reuse the same instances. createDocument turns its input
 * into a tree of elements and attributes, and printDocument serializes such a document through the
 * shared transformer. Failures from the XML libraries and from reflective calls surface as
 * XMLProviderException.
 */
package com.drametia.core;

import com.drametia.core.db.QueryResultMetaData;
import com.drametia.core.db.QueryResults;
import com.drametia.core.db.objects.impl.DBObject;
import com.drametia.core.db.objects.impl.MetaData;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLProvider {
	protected static DocumentBuilder documentBuilder;
	protected static Transformer transformer;
	protected static TransformerFactory transformerFactory;

	/**
	 * The private constructor means only the static methods are used.
	 */
	private XMLProvider() { }

	/**
	 * Synchronized so that two first calls cannot each create a builder; later calls return the
	 * stored one.
	 */
	public static synchronized DocumentBuilder getDocumentBuilder() throws XMLProviderException {
		if (documentBuilder == null) {
			try {
				DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
				documentBuilder = dFactory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				throw new XMLProviderException(e);
			}
		}
		return documentBuilder;
	}

	public static Transformer getTransformer() throws XMLProviderException {
		if (transformer == null) {
			try {
				// newTransformer with no stylesheet gives an identity transform, which copies the
				// DOM to the output unchanged.
				transformer = getTransformerFactory().newTransformer();
			} catch (TransformerConfigurationException e) {
				throw new XMLProviderException(e);
			}
		}
		return transformer;
	}

	public static synchronized TransformerFactory getTransformerFactory() {
		if (transformerFactory == null) {
			transformerFactory = TransformerFactory.newInstance();
		}
		return transformerFactory;
	}

	public static Document createDocument(Map<Class<? extends DBObject>, List<DBObject>> dbObjectsByType) throws XMLProviderException {
		if (dbObjectsByType == null) {
			throw new IllegalArgumentException("dbObjectsByType = null");
		}
		Document doc = getDocumentBuilder().newDocument();
		Element root = doc.createElement("result");
		doc.appendChild(root);
		for (Class<? extends DBObject> dbObjectsClass : dbObjectsByType.keySet()) {
			String className = dbObjectsClass.getSimpleName();
			Element packageElement = doc.createElement(className + "s");
			MetaData annotation = dbObjectsClass.getAnnotation(MetaData.class);
			String classCaption = annotation.caption();
			packageElement.setAttribute("name", classCaption + "s");
			root.appendChild(packageElement);
			for (DBObject dbObject : dbObjectsByType.get(dbObjectsClass)) {
				Element element = doc.createElement(className);
				element.setAttribute("name", dbObject.getName());

				// Each public get or is method of the object's runtime class becomes an attribute.
				// getClass is skipped because every object has it, and getName is skipped because
				// the name set just above would otherwise be overwritten.
				Method[] methods = dbObject.getClass().getMethods();
				for (Method method : methods) {
					String methodName = method.getName();
					if ((methodName.startsWith("get") && !"getClass".equals(methodName) && !"getName".equals(methodName)) || methodName.startsWith("is")
							) {
						try {
							// The attribute name is the method name with every "get" and "is"
							// removed and then lowercased, so getTypeName gives "typename". A null
							// result is written as the text "null".
							element.setAttribute(methodName.replace("get", "").replace("is", "").toLowerCase(), String.valueOf(method.invoke(dbObject)));
						} catch (IllegalAccessException e) {
							throw new XMLProviderException(e);
						} catch (InvocationTargetException e) {
							throw new XMLProviderException(e);
						}
					}
				}
				element.setAttribute("source", dbObject.getSource());
				packageElement.appendChild(element);
			}
		}
		return doc;
	}

	/**
	 * Produces a results element that first holds a meta element with one column per result column
	 * (the type as an attribute, the column name as text). After that comes one row element per
	 * data row, with one value element per cell in column order.
	 */
	public static Document createDocument(QueryResults queryResults) throws XMLProviderException {
		if (queryResults == null) {
			throw new IllegalArgumentException("queryResults = null");
		}
		Document doc = getDocumentBuilder().newDocument();
		Element root = doc.createElement("results");
		doc.appendChild(root);
		// rowNode first points at the meta element and is then reused for each row below.
		Node rowNode =root.appendChild(doc.createElement("meta"));
		for (QueryResultMetaData queryResultMetaData : queryResults.getMetaData()) {
			Element element = doc.createElement("column");
			element.setAttribute("type", queryResultMetaData.getTypeName());
			Node valueNode = rowNode.appendChild(element);
			valueNode.setTextContent(queryResultMetaData.getName());
		}
		for (String[] columnValues : queryResults.getData()) {
			rowNode = root.appendChild(doc.createElement("row"));
			for (String columnValue : columnValues) {
				Node valueNode = rowNode.appendChild(doc.createElement("value"));
				valueNode.setTextContent(columnValue);
			}
		}
		return doc;
	}

	public static void printDocument(Document doc, OutputStream out) throws XMLProviderException {
		if (doc == null) {
			throw new IllegalArgumentException("doc = null");
		}
		if (out == null) {
			throw new IllegalArgumentException("out = null");
		}
		try {
			getTransformer().transform(
					new DOMSource(doc),
					new StreamResult(out));
		} catch (TransformerException e) {
			throw new XMLProviderException(e);
		} catch (XMLProviderException e) {
			throw new XMLProviderException(e);
		}
	}
}
