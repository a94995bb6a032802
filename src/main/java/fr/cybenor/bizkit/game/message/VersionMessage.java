/*
 * Message holding three version numbers, each narrowed to one byte, so only the low eight bits
 * travel: 300 is sent as 44. BizkitReader has no case for this name, so incoming ones stay
 * UnknownMessage.
 */
package fr.cybenor.bizkit.game.message;

import fr.cybenor.stateengine.message.Message;

public class VersionMessage extends Message
{
	private int mMajor = 0;
	private int mMinor = 0;
	private int mCorrect = 0;

	public VersionMessage(int major, int minor, int correct)
	{
		super(null);

		mMajor = major;
		mMinor = minor;
		mCorrect = correct;
	}

	public String getName()
	{
		return "VersionMessage";
	}

	public byte[] getData()
	{
		byte[] data =
		{ (byte) mMajor, (byte) mMinor, (byte) mCorrect };
		return data;
	}
}
