/*
 * Message with no payload whose only content is its name; getData returns a new empty array.
 */
package fr.cybenor.bizkit.game.message;

import fr.cybenor.stateengine.message.Message;

public class WhatAreTheRules extends Message
{
	public WhatAreTheRules()
	{
		super(null);
	}

	public String getName()
	{
		return "WhatAreTheRules";
	}

	public byte[] getData()
	{
		byte data[] = new byte[0];
		return data;
	}
}
