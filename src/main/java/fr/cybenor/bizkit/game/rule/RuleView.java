/*
 * One row showing a rule's title with a checkbox for its activation state; tapping the row opens a
 * dialog with the description. update() copies the rule's state into the widgets and registers the
 * listeners. It is called from the constructor once the widget fields are found, and again
 * whenever editability changes. Toggling the checkbox writes straight into the rule, then notifies
 * the optional listener.
 */
package fr.cybenor.bizkit.game.rule;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.cybenor.bizkit.R;

public class RuleView extends FrameLayout
{
	private Rule mRule = null;
	private CheckBox mCheck = null;
	private TextView mText = null;
	private Context mContext = null;
	private RuleChangedListener mRuleListener = null;
	private boolean mEditable = false;

	public RuleView(Context context, Rule r, boolean editable)
	{
		super(context);

		this.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		// The inflated layout must contain the ruleText and ruleCheckBox ids looked up below.
		LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(
			R.layout.rule_view,
			null);
		this.addView(v);

		mContext = context;
		mRule = r;
		mEditable = editable;

		mText = (TextView) findViewById(R.id.ruleText);
		mCheck = (CheckBox) findViewById(R.id.ruleCheckBox);
		//Ne pas sauvegarder l'état de la checkbox
		mCheck.setSaveEnabled(false);
		// Must run after mText and mCheck are assigned, since update uses both.
		update();
	}

	public RuleView(Context context, Rule r)
	{
		this(context, r, true);
	}

	public void setEditable(boolean b)
	{
		mEditable = b;
		this.update();
	}

	public void update()
	{
		mText.setText(mRule.getTitle());
		mCheck.setChecked(mRule.isActivated());

		// When not editable the checkbox only shows the state.
		mCheck.setEnabled(mEditable);

		// Listeners are recreated on each update, replacing the previous ones.
		mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				mRule.setIsActivated(isChecked);
				// The listener is read when the event fires, so one set after construction still
				// receives changes.
				if (mRuleListener != null)
					mRuleListener.ruleChangedListener(mRule
						.getStandardRule()
						.getId(), isChecked);
			}
		});

		this.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String s = mRule.getTitle();

				// The dialog has no buttons.
				new AlertDialog.Builder(mContext)
					.setTitle(s)
					.setMessage(mRule.getDescription())
					.show();
			}
		});
	}

	public void setRuleChangedListener(RuleChangedListener lis)
	{
		mRuleListener = lis;
	}
}
