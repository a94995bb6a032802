/*
 * Rule that matches every double, 11 to 66, through its specific-dice list and has no sums. Each
 * instance copies the shared static table into its own list. getDare replaces every "XX" in the
 * dare with the first die's value, so a roll of 4 and 4 puts "4" in place of "XX".
 */
package fr.cybenor.bizkit.game.rule;

import java.util.ArrayList;
import java.util.Arrays;

public class DoubleRule extends Rule {

	private static Integer[] sSd =
	{
		11,
		22,
		33,
		44,
		55,
		66,
	};
	
	public DoubleRule(StandarRule st, String title, String desc, String gage) {
		super(st,
			  title,
			  desc,
			  gage,				
			  new ArrayList<Integer>(Arrays.asList(sSd)),
			  new ArrayList<Integer>());
	}


	@Override
	public String getDare(int dice1, int dice2) {
		String st = super.getDare(dice1, dice2);
		String nst = st.replace("XX", ""+dice1);
		return nst;
	}
}
