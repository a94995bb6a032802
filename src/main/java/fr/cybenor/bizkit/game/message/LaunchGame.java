/*
 * Message with no payload: getData returns a new empty array, and BizkitReader maps this name back
 * to a LaunchGame.
 */
package fr.cybenor.bizkit.game.message;

import fr.cybenor.stateengine.message.Message;

public class LaunchGame extends Message
{
	public LaunchGame()
	{
		super(null);
	}

	public String getName()
	{
		return "LaunchGame";
	}

	public byte[] getData()
	{
		byte data[] = new byte[0];
		return data;
	}
}
