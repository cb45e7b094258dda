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

	private String EditRate;

	private int IntrinsicDuration;

	private int EntryPoint;

	private int Duration;

	public ReelData(Node node) throws UnexpectedInputException {
		try {

			Node currentNode = node.selectSingleNode(ID);
			if (currentNode != null) {
				setId(Uuid.getUuidFromUrn(currentNode.getText()));
			}
			currentNode = node.selectSingleNode(EDIT_RATE);
			if (currentNode != null) {
				setEditRate(currentNode.getText());
			}
			currentNode = node.selectSingleNode(INTRINSIC_DURATION);
			if (currentNode != null) {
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
		return EditRate;
	}

	public void setEditRate(String editRate) {
		EditRate = editRate;
	}

	public int getIntrinsicDuration() {
		return IntrinsicDuration;
	}

	public void setIntrinsicDuration(int intrinsicDuration) {
		IntrinsicDuration = intrinsicDuration;
	}

	public int getEntryPoint() {
		return EntryPoint;
	}

	public void setEntryPoint(int entryPoint) {
		EntryPoint = entryPoint;
	}

	public int getDuration() {
		return Duration;
	}

	public void setDuration(int duration) {
		Duration = duration;
	}
}
