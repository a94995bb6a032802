/*
 * Carries a frame's raw name and payload. getName always returns the fixed string
 * "UnknownMessage", so a writer frames it under that name, and the received name is read through
 * getMessageName.
 */
package fr.cybenor.stateengine.message;

import fr.cybenor.stateengine.core.Player;

public class UnknownMessage extends Message {

	private byte[] mData = null;
	private String mName = null;

	public UnknownMessage(Player emiter, String name, byte[] data) {
		super(emiter);
		mData = data;
		mName = name;
	}

	public String getName() {
		return "UnknownMessage";
	}
	
	public String getMessageName() {
		return mName;
	}

	@Override
	public byte[] getData() {
		return mData;
	}
	
}
