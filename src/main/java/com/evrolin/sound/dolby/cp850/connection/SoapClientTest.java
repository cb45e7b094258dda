/*
 * Sends SAAJ SOAP requests to a device's system-management web service and flattens the reply into
 * one string. Get and set build the endpoint URL and SOAPAction from the same address, port and
 * method. The body holds one "<method>Request" element, given a child element with a text value
 * only for a set. The response's "<method>Response" children are joined as trimmed text. Request
 * and response are printed to stdout, and any failure returns a fixed error string.
 */
package com.evrolin.sound.dolby.cp850.connection;

import java.io.ByteArrayOutputStream;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.w3c.dom.NodeList;

public class SoapClientTest {
	public static String DolbyCP850SoapGet(String method, String soapAddr, int soapPort) {
		// soapAddr must carry its own scheme, since only ":" + port and the path are appended;
		// method "GetX" on port 80 gives "<addr>:80/cp/ws/smi/v1/services/SystemManagement/GetX".
		String soapEndpointUrl = soapAddr + ":" + soapPort + "/cp/ws/smi/v1/services/SystemManagement/" + method;
		String soapAction = soapAddr + ":" + soapPort + "/cp/ws/smi/v1/" + method;
		// Passing an empty para makes the envelope hold a request element with no child.
		return callSoapWebService(soapEndpointUrl, soapAction, method,"","");
	}
	public static String DolbyCP850SoapSet(String method, String soapAddr, int soapPort, String para, String val) {
		  String soapEndpointUrl = soapAddr + ":" + soapPort + "/cp/ws/smi/v1/services/SystemManagement/" + method;
			String soapAction = soapAddr + ":" + soapPort + "/cp/ws/smi/v1/" + method;
		  return callSoapWebService(soapEndpointUrl, soapAction, method, para,val);
	}

	private static void createSoapEnvelope(SOAPMessage soapMessage, String method, String para, String val)
			throws SOAPException {
		SOAPPart soapPart = soapMessage.getSOAPPart();

		String myNamespace = "ns0";
		String myNamespaceURI = "http://www.dolby.com/cp/ws/smi/v1_0";

		// SOAP Envelope
		SOAPEnvelope envelope = soapPart.getEnvelope();

		// SOAP Body
		SOAPBody soapBody = envelope.getBody();
		// Only an exactly empty para selects the bare request; any other value adds a child named
		// para holding val, both in the ns0 namespace.
		if ("".equals(para)) {
			soapBody.addChildElement(method + "Request", myNamespace, myNamespaceURI);
		} else {
			SOAPElement soapBodyElem = soapBody.addChildElement(method + "Request", myNamespace,
					myNamespaceURI);
			SOAPElement soapBodyElem1 = soapBodyElem.addChildElement(para, myNamespace, myNamespaceURI);
			soapBodyElem1.addTextNode(val);
		}
	}

	private static String callSoapWebService(String soapEndpointUrl, String soapAction, String method, String para, String val) {
		SOAPConnection soapConnection = null;
		try {
			// Create SOAP Connection
			System.out.println("soapEndpointUrl: " + soapEndpointUrl);
			System.out.println("soapAction: " + soapAction);

			SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();

			soapConnection = soapConnectionFactory.createConnection();

			// Send SOAP Message to SOAP Server
			SOAPMessage soapResponse = soapConnection.call(createSOAPRequest(soapAction, method, para,val), soapEndpointUrl);

			// print SOAP Response
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			soapResponse.writeTo(out);
			String strMsg = new String(out.toByteArray());
			System.out.println(strMsg);

			SOAPBody body = soapResponse.getSOAPBody();
			// Matches by qualified tag name with the literal prefix "n:", so a reply using another
			// prefix for the same element yields an empty result.
			NodeList returnList = body.getElementsByTagName("n:" + method + "Response");

			// Join the trimmed text of all response children with ';'
			String briefMsg = "";
			// Separators are added only between children of one response element, so texts from
			// two separate response elements run together with no ';'.
			for (int k = 0; k < returnList.getLength(); k++) {
				 NodeList innerResultList = returnList.item(k).getChildNodes();

					for (int l = 0; l < innerResultList.getLength(); l++) {
						if (l > 0) {
							briefMsg += ";";
						}
						// Every child node counts, so a whitespace-only text node between elements
						// still adds an entry that trims to empty, as in "a;;b".
						briefMsg += innerResultList.item(l).getTextContent().trim();
					 }
			}

			System.out.println("Robin msg: " + briefMsg);
			return briefMsg;
		} catch (Exception e) {
			System.err.println("\nError occurred while sending SOAP Request to Server!\nMake sure you have the correct endpoint URL and SOAPAction!\n");
			e.printStackTrace();
			// Callers get this fixed text instead of an exception, so they must compare against it
			// to detect failure.
			return "soap connection error";
		} finally {
			// close SOAP Connection
			if (soapConnection != null) {
				try {
					soapConnection.close();
				} catch (SOAPException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static SOAPMessage createSOAPRequest(String soapAction, String method, String para, String val) throws Exception {
		MessageFactory messageFactory = MessageFactory.newInstance();
		SOAPMessage soapMessage = messageFactory.createMessage();

		createSoapEnvelope(soapMessage, method, para, val);

		// SOAPAction header
		MimeHeaders headers = soapMessage.getMimeHeaders();
		headers.addHeader("SOAPAction", soapAction);
		
		// Commits the added SOAPAction header and body into the message before it is printed and
		// sent.
		soapMessage.saveChanges();

		/* Print the request message */
		System.out.println("Request SOAP Message:");
		soapMessage.writeTo(System.out);
		System.out.println("\n");

		return soapMessage;
	}
}
