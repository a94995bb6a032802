/*
 * Game rule holding display texts, a dare, and two lists of dice triggers: specific values and
 * sums. Activation state is not stored here. It is delegated to the wrapped StandarRule, so every
 * holder of that object sees the same state, and Rules.getRulesInStandarFormat exports it.
 * Subclasses override getDare to adapt the text to the dice.
 */
package fr.cybenor.bizkit.game.rule;

import java.util.ArrayList;

public class Rule
{
	private StandarRule mStRule = null;
	private String mTitle = null;
	private String mDescription = null;
	private String mDare = null;
	private ArrayList<Integer> mSpecificDice = null;
	private ArrayList<Integer> mSumDice = null;

	public Rule(StandarRule sr, String title, String desc, String gage,
			ArrayList<Integer> specificDice,
			ArrayList<Integer> sumDice)
	{
		mStRule = sr;
		mTitle = title;
		mDescription = desc;
		mDare = gage;
		mSpecificDice = specificDice;
		mSumDice = sumDice;
	}

	/**
	 * The base version ignores the dice; DoubleRule and RuleStay use them.
	 */
	public String getDare(int dice1, int dice2)
	{
		return mDare;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public ArrayList<Integer> getSpecificDice()
	{
		return mSpecificDice;
	}

	public ArrayList<Integer> getSumDice()
	{
		return mSumDice;
	}

	/**
	 * Linear scan comparing unboxed values, so a rule with sums {7} returns true only for 7. The
	 * sum list must be non-null.
	 */
	public boolean isSumIn(int sum)
	{
		boolean bi = false;
		for (Integer n : mSumDice)
		{
			if (n == sum)
			{
				bi = true;
				break;
			}
		}
		return bi;
	}

	public boolean isActivated()
	{
		return mStRule.isActivated();
	}

	public void setIsActivated(boolean t)
	{
		mStRule.setActivated(t);
	}

	public StandarRule getStandardRule()
	{
		return mStRule;
	}
	
	@Override
	public String toString()
	{
		return this.getTitle()+" " +this.isActivated()+" "+mStRule.getId();
	}
}
