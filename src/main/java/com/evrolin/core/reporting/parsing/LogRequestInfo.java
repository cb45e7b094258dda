package com.evrolin.core.reporting.parsing;

import com.evrolin.core.uuid.Uuid;

import java.util.Date;
import java.util.Map;

/**
 * A log request (Mediavision): the compositions whose logs are asked for, over a period of cinema days.
 */
public class LogRequestInfo {

	/** the names of the requested compositions, by CPL id */
	private Map<Uuid, String> requestedContents;
	private Date notValidBefore;
	private Date notValidAfter;
	/** the XML of the request */
	private String xmlContent;

	public Map<Uuid, String> getRequestedContents() {
		return requestedContents;
	}

	public void setRequestedContents(Map<Uuid, String> requestedContents) {
		this.requestedContents = requestedContents;
	}

	public Date getNotValidBefore() {
		return notValidBefore;
	}

	public void setNotValidBefore(Date notValidBefore) {
		this.notValidBefore = notValidBefore;
	}

	public Date getNotValidAfter() {
		return notValidAfter;
	}

	public void setNotValidAfter(Date notValidAfter) {
		this.notValidAfter = notValidAfter;
	}

	public String getXmlContent() {
		return xmlContent;
	}

	public void setXmlContent(String xmlContent) {
		this.xmlContent = xmlContent;
	}
}
