/*
 * Message carrying two dice bytes; getData sends left then right, matching BizkitReader, which
 * reads data[0] as left and data[1] as right.
 */
package fr.cybenor.bizkit.game.message;

import fr.cybenor.stateengine.message.Message;

public class NewDiceValue extends Message
{
	private byte mLeft = 0;
	private byte mRight = 0;

	public NewDiceValue(byte left, byte right)
	{
		super(null);

		mLeft = left;
		mRight = right;
	}

	public String getName()
	{
		return "NewDiceValue";
	}

	public byte getLeft()
	{
		return mLeft;
	}

	public byte getRight()
	{
		return mRight;
	}

	public byte[] getData()
	{
		byte[] data =
		{ mLeft, mRight };
		return data;
	}
}
