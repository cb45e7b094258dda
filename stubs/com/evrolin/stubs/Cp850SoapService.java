/*
 * Stand-in for the system-management SOAP service of a Dolby CP850 sound processor, which cannot be had here.
 * On the JDK's HTTP server (127.0.0.1, a free port), it answers /cp/ws/smi/v1/services/SystemManagement/<method>:
 * a request with parameters (a set) stores each of them; every request is answered with <method>Response
 * (namespace http://www.dolby.com/cp/ws/smi/v1_0, prefix n) holding all the values it keeps.
 */
package com.evrolin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

public class Cp850SoapService implements Closeable, HttpHandler {

	public static final String NAMESPACE = "http://www.dolby.com/cp/ws/smi/v1_0";
	private static final String PATH = "/cp/ws/smi/v1/services/SystemManagement/";

	private final HttpServer server;
	private final Map<String, String> values = new TreeMap<String, String>();

	public Cp850SoapService() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestURI().getPath().substring(PATH.length());
			MimeHeaders headers = new MimeHeaders();
			headers.addHeader("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
			SOAPMessage request = MessageFactory.newInstance().createMessage(headers, exchange.getRequestBody());
			Iterator<?> elements = request.getSOAPBody().getChildElements();
			while (elements.hasNext()) {
				Object element = elements.next();
				if (element instanceof SOAPElement) {
					Iterator<?> parameters = ((SOAPElement) element).getChildElements();
					while (parameters.hasNext()) {
						Object parameter = parameters.next();
						if (parameter instanceof SOAPElement) {
							synchronized (values) {
								values.put(((SOAPElement) parameter).getLocalName(), ((SOAPElement) parameter).getValue());
							}
						}
					}
				}
			}
			SOAPMessage response = MessageFactory.newInstance().createMessage();
			SOAPBody body = response.getSOAPBody();
			SOAPElement result = body.addChildElement(method + "Response", "n", NAMESPACE);
			synchronized (values) {
				for (Map.Entry<String, String> value : values.entrySet()) {
					result.addChildElement(value.getKey(), "n", NAMESPACE).addTextNode(value.getValue());
				}
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			response.writeTo(bytes);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.size());
			try (OutputStream out = exchange.getResponseBody()) {
				bytes.writeTo(out);
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
