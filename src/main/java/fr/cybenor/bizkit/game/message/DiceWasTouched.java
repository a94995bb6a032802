/*
 * Message with no payload: getData returns a new empty array, and BizkitReader maps the name back
 * to this type.
 */
package fr.cybenor.bizkit.game.message;

import fr.cybenor.stateengine.message.Message;

public class DiceWasTouched extends Message
{
	public DiceWasTouched()
	{
		super(null);
	}

	public String getName()
	{
		return "DiceWasTouched";
	}

	public byte[] getData()
	{
		byte data[] = new byte[0];
		return data;
	}
}
