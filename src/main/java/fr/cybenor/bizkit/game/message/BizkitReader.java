/*
 * Converts each UnknownMessage read from the stream into a typed game message chosen by its name.
 * Payloads are checked before conversion; when a check fails, or the name has no case, the
 * UnknownMessage itself is returned. RulesMessage payloads are (rule ordinal, flag) byte pairs,
 * with flag 1 meaning activated. RuleChanged carries one such pair, and NewDiceValue carries two
 * dice bytes.
 */
package fr.cybenor.bizkit.game.message;

import android.util.Log;

import fr.cybenor.bizkit.game.rule.RuleId;
import fr.cybenor.bizkit.game.rule.StandarRule;
import fr.cybenor.stateengine.message.InputReader;
import fr.cybenor.stateengine.message.Message;
import fr.cybenor.stateengine.message.UnknownMessage;

import java.io.InputStream;

public class BizkitReader extends InputReader {

	public BizkitReader(InputStream is) {
		super(is, null);
	}

	@Override
	protected Message fetchMessage(UnknownMessage unknownMessage) {
		Log.d("BizkitReader", unknownMessage.getMessageName());
		Message message = unknownMessage;
		// Unrecognised messages are returned unchanged
		String messageName = unknownMessage.getMessageName();
		switch (messageName)
		{
			case "RulesMessage":
				// Only the even-indexed ordinal bytes are checked, not the flags.
				if (hasValidRules(unknownMessage.getData()))
					message = getRulesMessage(unknownMessage.getData());
				break;
			case "NewDiceValue":
				// Bytes beyond the first two are accepted and ignored.
				if (hasLength(unknownMessage.getData(), 2))
					message = getNewDiceValue(unknownMessage.getData());
				break;
			case "DiceWasTouched":
				message = getDiceWasTouched(unknownMessage.getData());
				break;
			case "WhatAreTheRules":
				message = getWhatAreTheRules(unknownMessage.getData());
				break;
			case "LaunchGame":
				message = getLaunchGame(unknownMessage.getData());
				break;
			case "RuleChanged":
				if (hasLength(unknownMessage.getData(), 2)
						&& isRuleId(unknownMessage.getData()[0]))
					message = getRuleChanged(unknownMessage.getData());
				break;
		}
		Log.d("BizkitReader", "End of reader");
		return message;
	}

	private static boolean hasLength(byte[] data, int length)
	{
		// False for null or for an array shorter than required.
		return data != null && data.length >= length;
	}

	private static boolean isRuleId(byte b)
	{
		// Java bytes are signed, so a value above 127 arrives negative and fails the lower bound;
		// with eleven ids the accepted range is 0 to 10.
		return b >= 0 && b < RuleId.values().length;
	}

	private static boolean hasValidRules(byte[] data)
	{
		if (data == null)
			return false;
		// Integer division drops an odd trailing byte, so five bytes are read as two rules.
		for (int i = 0; i < data.length / 2; i++)
		{
			if (!isRuleId(data[i * 2]))
				return false;
		}
		return true;
	}

	private RulesMessage getRulesMessage(byte[] data)
	{
		Log.d("BizkitReader", "Transform unknown message into RuleMessage");
		Log.d("BizkitReader", "data lenght " + data.length / 2);
		// Any flag other than 1 reads as deactivated, so the pair {3, 2} gives Pastis switched
		// off.
		StandarRule[] rules = new StandarRule[data.length / 2];
		for (int i = 0; i < data.length / 2; i++)
		{
			rules[i] = new StandarRule(RuleId.values()[data[i * 2]],
					data[i * 2 + 1] == 1);
		}
		return new RulesMessage(rules);
	}

	private DiceWasTouched getDiceWasTouched(byte[] data)
	{
		Log.d("BizkitReader", "Transform unknown message into DiceWasTouched");
		return new DiceWasTouched();
	}

	private NewDiceValue getNewDiceValue(byte[] data)
	{
		Log.d("BizkitReader", "Transform unknown message into DiceWasTouched");
		return new NewDiceValue(data[0], data[1]);
	}

	private WhatAreTheRules getWhatAreTheRules(byte[] data)
	{
		Log.d("BizkitReader", "Transform unknown message into WhatAreTheRules");
		return new WhatAreTheRules();
	}

	private LaunchGame getLaunchGame(byte[] data)
	{
		Log.d("BizkitReader", "Transform unknown message into Launch game");
		return new LaunchGame();
	}

	private RuleChanged getRuleChanged(byte[] data)
	{
		Log.d("BizkitReader", "Transform unknown message into RuleChanged");
		Log.d("BizkitReader", "rule status " + (data[1] == 1));
		// The ordinal was already checked by isRuleId in fetchMessage, so indexing values() cannot
		// go out of range here.
		return new RuleChanged(RuleId.values()[data[0]], data[1] == 1);
	}
}
