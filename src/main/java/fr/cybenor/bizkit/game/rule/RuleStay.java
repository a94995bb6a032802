package fr.cybenor.bizkit.game.rule;

import java.util.ArrayList;

public class RuleStay extends Rule
{
	/**
	 * Set by the first double and never cleared, so it lasts as long as this rule object.
	 */
	private boolean somebodyIn = false;
	
	public RuleStay(StandarRule st, String title, String desc, String gage,
			ArrayList<Integer> specificDice, ArrayList<Integer> sumDice)
	{
		super(st,title,desc,gage,specificDice,sumDice);
	}
	
	@Override
	public String getDare(int dice1, int dice2)
	{
		// The dare holds two parts separated by '/': the first for a double,
		// the second for later rolls once somebody is in
		String st = super.getDare(dice1, dice2);
		String[] dt = st.split("/");
		String s = "";
		if(dice1!=dice2)
		{
			// Before any double, a non-double returns an empty string. Once set, dt[1] needs a '/'
			// in the dare. Example: "A/B" gives "A" for 3,3, then "B" for 2,5.
			if (somebodyIn)
				s = dt[1];
		}
		else
		{
			somebodyIn = true;
			s = dt[0];
		}
		return s;
		
	}

}
