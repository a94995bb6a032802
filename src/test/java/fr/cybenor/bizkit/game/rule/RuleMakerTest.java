/*
 * Builds Rule objects from the default StandarRules using the app's resources, and compares each
 * one's title, matched pairs, matched sums and flag with one line of text. Index i must keep the
 * id of defaults[i], so makeRules keeps the input order.
 */
package fr.cybenor.bizkit.game.rule;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RuleMakerTest
{
	@Test
	public void buildsEachRuleWithItsOwnTextsDiceAndFlag()
	{
		StandarRule[] defaults = StandarRule.getDefaultStandardRules();
		ArrayList<Rule> rules = RuleMaker.makeRules(
			RuntimeEnvironment.getApplication().getResources(), defaults).getRules();
		// Title, the pairs it matches, the sums it matches, whether it is on.
		String[] expected =
		{
			"Bizkit [] [7] true",
			"Double [11, 22, 33, 44, 55, 66] [] true",
			"Invent [66] [] true",
			"Pastis [51] [] true",
			"Previous [] [9] true",
			"Suicide [] [10] true",
			"Next [] [11] true",
			"Jail [31, 32, 33, 43, 53, 63] [] true",
			"Hat [21, 22, 32, 42, 52, 62] [] false",
			"Never [] [6] false",
			"Already [] [8] false",
		};
		assertEquals(expected.length, rules.size());
		for (int i = 0; i < expected.length; i++)
		{
			Rule r = rules.get(i);
			// The lists print through their toString, as in "[7]", so the expected lines list the
			// values in the order the rule holds them.
			assertEquals(expected[i], r.getTitle() + " " + r.getSpecificDice() + " " + r.getSumDice()
				+ " " + r.isActivated());
			assertEquals(defaults[i].getId(), r.getStandardRule().getId());
		}
	}
}
