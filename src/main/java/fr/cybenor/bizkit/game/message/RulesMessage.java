/*
 * Message carrying a full rule set. getData flattens each rule's two-byte network definition into
 * one array, in array order, and BizkitReader rebuilds StandarRules from the same pairs.
 */
package fr.cybenor.bizkit.game.message;

import android.util.Log;

import fr.cybenor.bizkit.game.rule.RuleId;
import fr.cybenor.bizkit.game.rule.StandarRule;
import fr.cybenor.stateengine.message.Message;

public class RulesMessage extends Message
{
	private StandarRule[] mSts = null;

	public RulesMessage(StandarRule[] sts)
	{
		super(null);
		mSts = sts;
	}

	public String getName()
	{
		return "RulesMessage";

	}

	public byte[] getData()
	{
		Log.d("RuleMessage", "Nombre de r\u00e8gle : " + mSts.length);
		// Two bytes per rule, so three rules give six bytes. The first byte of each definition
		// must be a valid ordinal, because it is also used to index RuleId for logging.
		byte[] data = new byte[mSts.length * 2];
		int i = 0;
		for (StandarRule st : mSts)
		{
			byte[] each = st.getNetworkRuleDef();
			data[i] = each[0];
			Log.d("RuleMessage", RuleId.values()[each[0]] + "(" + each[1] + ")");
			data[i + 1] = each[1];
			i += 2;
		}
		return data;
	}

	/**
	 * Returns the held array itself, so changes to its elements are visible through getData.
	 */
	public StandarRule[] getRules()
	{
		return mSts;
	}
}
