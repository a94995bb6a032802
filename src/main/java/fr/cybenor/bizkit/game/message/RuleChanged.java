/*
 * Message announcing one rule's new activation state, encoded as two bytes: the RuleId ordinal,
 * then 1 for activated or 0 otherwise. This is the same layout BizkitReader decodes.
 */
package fr.cybenor.bizkit.game.message;

import fr.cybenor.bizkit.game.rule.RuleId;
import fr.cybenor.stateengine.message.Message;

public class RuleChanged extends Message
{
	private RuleId mId = null;
	private boolean mStatus = false;

	public RuleChanged(RuleId id, boolean status)
	{
		super(null);
		mId = id;
		mStatus = status;
	}

	public String getName()
	{
		return "RuleChanged";

	}

	public byte[] getData()
	{
		byte[] data = new byte[2];
		// Requires a non-null id; the cast keeps the value because RuleId has only eleven
		// ordinals.
		data[0] = (byte) mId.ordinal();
		data[1] = (byte) (mStatus ? 1 : 0);

		return data;
	}

	public RuleId getId()
	{
		return mId;

	}

	public boolean getStatus()
	{
		return mStatus;
	}
}
