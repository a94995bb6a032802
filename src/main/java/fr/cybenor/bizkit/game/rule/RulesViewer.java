/*
 * Vertical list of RuleViews, one per rule. update() discards the existing rows and rebuilds them,
 * with alternating backgrounds and the current editability. Each row forwards checkbox changes to
 * this viewer's optional listener.
 */
package fr.cybenor.bizkit.game.rule;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RulesViewer extends LinearLayout
{

	private Rules mRules = null;
	private Context mContext = null;
	private boolean mEditable = false;
	private RuleChangedListener mRuleListener = null;

	public RulesViewer(Context context, Rules rs, boolean editable)
	{
		super(context);
		mContext = context;
		mEditable = editable;
		mRules = rs;
		
		this.setOrientation(VERTICAL);
		this.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		
		update();
	}

	public void update()
	{
		super.removeAllViews();
		
		ArrayList<Rule> r = mRules.getRules();
		// Two ARGB colours alternated by row parity, so row 0 gets the first and row 1 the second.
		// parseInt accepts them because their top byte is below 0x80, keeping each value within
		// int range.
		int[] b =
		{
			Integer.parseInt("66A3A3A3", 16),
			Integer.parseInt("66C7C7C7", 16)
		};
		int i = 0;
		for (Rule ar : r)
		{
			RuleView rv = new RuleView(mContext, ar, mEditable);
			rv.setBackgroundColor(b[i % 2]);
			rv.setRuleChangedListener(new RuleChangedListener()
			{

				@Override
				public void ruleChangedListener(RuleId id, boolean status)
				{
					// Read when the event fires, so setRuleChangedListener works even after the
					// rows were built.
					if (mRuleListener != null)
						mRuleListener.ruleChangedListener(id, status);
				}

			});
			this.addView(rv);
			i++;
		}
	}

	/**
	 * Changing editability rebuilds every row rather than updating the existing ones.
	 */
	public void setEditable(boolean b)
	{
		mEditable = b;
		this.update();
	}

	public void setRuleChangedListener(RuleChangedListener lis)
	{
		mRuleListener = lis;
	}
}
