/*
 * Builds the displayable Rules from a StandarRule array, taking titles, descriptions and dares
 * from Android resources. makeRules stores the Resources in a static field before calling the
 * private builders, which read it, so those builders only work after that assignment. Each builder
 * sets the triggers for one rule: a target sum such as 7, a list of two-digit specific values such
 * as 51, or, through DoubleRule, every double. Jail and Hat are built as RuleStay, whose dare text
 * is split on '/'.
 */
package fr.cybenor.bizkit.game.rule;

import android.content.res.Resources;

import fr.cybenor.bizkit.R;

import java.util.ArrayList;

public class RuleMaker
{
	/**
	 * Shared static state, overwritten on every makeRules call and read by all builders below.
	 */
	private static Resources mRes = null;

	public static Rules makeRules(Resources r, StandarRule[] sts)
	{
		mRes = r;

		Rules rs = new Rules();

		// Output order follows the input array, and duplicate ids produce duplicate rules.
		for (StandarRule st : sts)
		{
			RuleId id = st.getId();
			if (id == RuleId.Bizkit)
			{
				// Each builder creates a new StandarRule from the id and flag, so the returned
				// rules do not share the input objects: toggling one later leaves the input array
				// unchanged.
				rs.addRule(makeBizkit(st.isActivated()));
			}
			else if (id == RuleId.Double)
			{
				rs.addRule(makeDouble(st.isActivated()));
			}
			else if (id == RuleId.Invent)
			{
				rs.addRule(make66(st.isActivated()));
			}
			else if (id == RuleId.Pastis)
			{
				rs.addRule(make51(st.isActivated()));
			}
			else if (id == RuleId.Previous)
			{
				rs.addRule(makePrevious(st.isActivated()));
			}
			else if (id == RuleId.Suicide)
			{
				rs.addRule(makeSuicide(st.isActivated()));
			}
			else if (id == RuleId.Next)
			{
				rs.addRule(makeNext(st.isActivated()));
			}
			else if (id == RuleId.Jail)
			{
				rs.addRule(makePrisonner(st.isActivated()));
			}
			else if (id == RuleId.Hat)
			{
				rs.addRule(makeHat(st.isActivated()));
			}
			else if (id == RuleId.Never)
			{
				rs.addRule(makeNever(st.isActivated()));
			}
			else if (id == RuleId.Already)
			{
				rs.addRule(makeAlready(st.isActivated()));
			}

		}

		return rs;
	}

	private static Rule makeBizkit(boolean act)
	{
		ArrayList<Integer> sum = new ArrayList<Integer>();
		// Bizkit triggers on a sum of 7 and has no specific values.
		sum.add(7);
		Rule r = new Rule(
			new StandarRule(RuleId.Bizkit, act), mRes
				.getString(R.string.titleBizkit), mRes
				.getString(R.string.descBizkit), mRes
				.getString(R.string.dareBizkit), new ArrayList<Integer>(), sum);
		r.setIsActivated(act);
		return r;
	}

	private static Rule makeSuicide(boolean act)
	{
		ArrayList<Integer> sum = new ArrayList<Integer>();
		// Suicide triggers on a sum of 10.
		sum.add(10);
		Rule r = new Rule(
			new StandarRule(RuleId.Suicide, act), mRes
				.getString(R.string.titleSuicide), mRes
				.getString(R.string.descSuicide), mRes
				.getString(R.string.dareSuicide), new ArrayList<Integer>(), sum);
		r.setIsActivated(act);
		return r;
	}

	private static Rule makePrevious(boolean act)
	{
		ArrayList<Integer> sum = new ArrayList<Integer>();
		// Previous triggers on a sum of 9.
		sum.add(9);
		Rule r = new Rule(
			new StandarRule(RuleId.Previous, act), mRes
				.getString(R.string.titlePrevious), mRes
				.getString(R.string.descPrevious), mRes
				.getString(R.string.darePrevious), new ArrayList<Integer>(),
			sum);
		r.setIsActivated(act);
		return r;

	}
	private static Rule makeNext(boolean act)
	{
		ArrayList<Integer> sum = new ArrayList<Integer>();
		// Next triggers on a sum of 11.
		sum.add(11);
		Rule r = new Rule(
			new StandarRule(RuleId.Next, act), mRes
				.getString(R.string.titleNext), mRes
				.getString(R.string.descNext), mRes
				.getString(R.string.dareNext), new ArrayList<Integer>(), sum);
		r.setIsActivated(act);
		return r;

	}
	/**
	 * Specific rules list dice values and leave the sum list empty, so isSumIn always returns
	 * false for them.
	 */
	private static Rule make51(boolean act)
	{
		ArrayList<Integer> spec = new ArrayList<Integer>();
		spec.add(51);
		Rule r = new Rule(
			new StandarRule(RuleId.Pastis, act),
			mRes.getString(R.string.title51),
			mRes.getString(R.string.desc51),
			mRes.getString(R.string.dare51),
			spec,
			new ArrayList<Integer>());
		r.setIsActivated(act);
		return r;
	}

	private static Rule make66(boolean act)
	{
		ArrayList<Integer> spec = new ArrayList<Integer>();
		// Invent triggers on the specific value 66, which DoubleRule also lists, so both rules can
		// match the same roll.
		spec.add(66);
		Rule r = new Rule(
			new StandarRule(RuleId.Invent, act),
			mRes.getString(R.string.titleNewRule),
			mRes.getString(R.string.descNewRule),
			mRes.getString(R.string.dareNewRule),
			spec,
			new ArrayList<Integer>());
		r.setIsActivated(act);
		return r;
	}

	private static Rule makeDouble(boolean act)
	{
		// DoubleRule supplies its own list of specific values, so no list is passed here.
		DoubleRule r = new DoubleRule(
			new StandarRule(RuleId.Double, act), mRes
				.getString(R.string.titleDouble), mRes
				.getString(R.string.descDouble), mRes
				.getString(R.string.dareDouble));
		r.setIsActivated(act);
		return r;
	}
	private static Rule makePrisonner(boolean act)
	{
		// Jail uses specific values containing a 3; 32 is also in Hat's list and 33 in
		// DoubleRule's, so one roll can match several rules.
		ArrayList<Integer> spec = new ArrayList<Integer>();
		spec.add(31);
		spec.add(32);
		spec.add(33);
		spec.add(43);
		spec.add(53);
		spec.add(63);
		RuleStay r = new RuleStay(
			new StandarRule(RuleId.Jail, act), mRes.getString(R.string.titleJail), mRes
				.getString(R.string.descJail), mRes
				.getString(R.string.dareJail),spec, new ArrayList<Integer>());
		r.setIsActivated(act);
		return r;
	}
	private static Rule makeHat(boolean act)
	{
		// Hat uses specific values containing a 2.
		ArrayList<Integer> spec = new ArrayList<Integer>();
		spec.add(21);
		spec.add(22);
		spec.add(32);
		spec.add(42);
		spec.add(52);
		spec.add(62);
		RuleStay r = new RuleStay(
			new StandarRule(RuleId.Hat, act), mRes.getString(R.string.titleHat), mRes
				.getString(R.string.descHat), mRes
				.getString(R.string.dareHat),spec, new ArrayList<Integer>());
		r.setIsActivated(act);
		return r;
	}
	private static Rule makeNever(boolean act)
	{
		ArrayList<Integer> sum = new ArrayList<Integer>();
		// Never triggers on a sum of 6.
		sum.add(6);
		Rule r = new Rule(
			new StandarRule(RuleId.Never, act), mRes
				.getString(R.string.titleNever), mRes
				.getString(R.string.descNever), mRes
				.getString(R.string.dareNever), new ArrayList<Integer>(), sum);
		r.setIsActivated(act);
		return r;
	}
	private static Rule makeAlready(boolean act)
	{
		ArrayList<Integer> sum = new ArrayList<Integer>();
		// Already triggers on a sum of 8.
		sum.add(8);
		Rule r = new Rule(
			new StandarRule(RuleId.Already, act), mRes
				.getString(R.string.titleAlready), mRes
				.getString(R.string.descAlready), mRes
				.getString(R.string.dareAlready), new ArrayList<Integer>(), sum);
		r.setIsActivated(act);
		return r;

	}
}
