/*
 * Ordered list of rules in insertion order, with export of their StandarRule objects for the
 * network rule messages.
 */
package fr.cybenor.bizkit.game.rule;

import java.util.ArrayList;

public class Rules
{
	private ArrayList<Rule> mRules = null;

	public Rules()
	{
		mRules = new ArrayList<Rule>();
	}

	public void addRule(Rule r)
	{
		mRules.add(r);
	}

	public ArrayList<Rule> getRules()
	{
		return mRules;
	}

	public StandarRule[] getRulesInStandarFormat()
	{
		// Fills the array with each rule's own StandarRule object, not copies, so activation
		// changes made through the rules show up in the exported array.
		StandarRule[] tab = new StandarRule[mRules.size()];

		int i = 0;
		for (Rule r : mRules)
		{
			tab[i] = r.getStandardRule();
			i++;
		}
		return tab;
	}
	
	@Override
	public String toString()
	{
		// Each rule is preceded by a newline; an empty list gives an empty string.
		String s = "";
		for(Rule r : mRules)
			s = s+"\n"+r.toString();
		return s;
	}
}
