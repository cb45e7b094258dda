/*
 * Adds the optional Hash child's text to the ReelData fields; the parent constructor runs first,
 * so id or number errors throw before the hash is read.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.exception.UnexpectedInputException;

import org.dom4j.Node;

public class ReelDataWithHash extends ReelData {

	private static final String HASH = "Hash";

	private String hash;

	public ReelDataWithHash(Node node) throws UnexpectedInputException {
		super(node);
		Node hashNode = node.selectSingleNode(HASH);
		if (hashNode != null) {
			this.hash = hashNode.getText();
		}
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getHash() {
		return hash;
	}

}
