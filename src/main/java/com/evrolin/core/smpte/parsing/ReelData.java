/*
 * Reads the common reel-asset fields (id, edit rate, intrinsic duration, entry point, duration)
 * from the child elements of a dom4j node. Each child is optional; a missing one leaves the field
 * null or 0. A bad id or number is rethrown as UnexpectedInputException, so a partly built object
 * never escapes the constructor.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;

import org.dom4j.Node;

public class ReelData {

	private static final String ID = "Id";
	private static final String EDIT_RATE = "EditRate";
	private static final String INTRINSIC_DURATION = "IntrinsicDuration";
	private static final String ENTRY_POINT = "EntryPoint";
	private static final String DURATION = "Duration";

	private Uuid id;

	private String editRate;

	private int intrinsicDuration;

	private int entryPoint;

	private int duration;

	public ReelData(Node node) throws UnexpectedInputException {
		try {

			Node currentNode = node.selectSingleNode(ID);
			if (currentNode != null) {
				// A UuidException raised for a malformed id is rethrown below as "Wrong id
				// received".
				setId(Uuid.getUuidFromUrn(currentNode.getText()));
			}
			currentNode = node.selectSingleNode(EDIT_RATE);
			if (currentNode != null) {
				// The edit rate is kept as raw text and is not parsed.
				setEditRate(currentNode.getText());
			}
			currentNode = node.selectSingleNode(INTRINSIC_DURATION);
			if (currentNode != null) {
				// trim lets surrounding whitespace through, but the value must fit an int;
				// "3000000000" throws NumberFormatException, which is reported as a wrong duration
				// even when it comes from the entry point.
				setIntrinsicDuration(Integer.parseInt(currentNode.getText().trim()));
			}
			currentNode = node.selectSingleNode(ENTRY_POINT);
			if (currentNode != null) {
				setEntryPoint(Integer.parseInt(currentNode.getText().trim()));
			}
			currentNode = node.selectSingleNode(DURATION);
			if (currentNode != null) {
				setDuration(Integer.parseInt(currentNode.getText().trim()));
			}
		} catch (UuidException e) {
			throw new UnexpectedInputException("Wrong id received", e);
		} catch (NumberFormatException e) {
			throw new UnexpectedInputException("Wrong duration received", e);
		}
	}

	public Uuid getId() {
		return id;
	}

	public void setId(Uuid id) {
		this.id = id;
	}

	public String getEditRate() {
		return editRate;
	}

	public void setEditRate(String editRate) {
		this.editRate = editRate;
	}

	public int getIntrinsicDuration() {
		return intrinsicDuration;
	}

	public void setIntrinsicDuration(int intrinsicDuration) {
		this.intrinsicDuration = intrinsicDuration;
	}

	public int getEntryPoint() {
		return entryPoint;
	}

	public void setEntryPoint(int entryPoint) {
		this.entryPoint = entryPoint;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
