package fr.cybenor.bizkit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.cybenor.bizkit.game.client.BizkitClient;
import fr.cybenor.bizkit.game.message.DiceWasTouched;
import fr.cybenor.bizkit.game.message.NewDiceValue;
import fr.cybenor.bizkit.game.message.RulesMessage;
import fr.cybenor.bizkit.game.message.WhatAreTheRules;
import fr.cybenor.bizkit.game.rule.Rule;
import fr.cybenor.bizkit.game.rule.RuleId;
import fr.cybenor.bizkit.game.rule.RuleMaker;
import fr.cybenor.bizkit.game.rule.Rules;
import fr.cybenor.bizkit.game.rule.RulesViewer;
import fr.cybenor.bizkit.game.rule.StandarRule;
import fr.cybenor.bizkit.ui.Dice;
import fr.cybenor.stateengine.message.InputReceiver;
import fr.cybenor.stateengine.message.Message;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main activity for the game.
 */
public class MainGame extends ActionBarActivity implements InputReceiver
{
	private static final int FRAME_DURATION = 100; 
	
	private RulesViewer rv = null;
	private Rules mRules = null;
	private Dice mLeftDice = null;
	private Dice mRightDice = null;
	/**
	 * Activated rules grouped by the sum of both dice; a rule can appear under several sums.
	 */
	private HashMap<Integer, ArrayList<Rule>> mRuleBySum = null;
	/**
	 * Activated rules grouped by a pair key: the higher die in tens, the lower in units, so 3 and
	 * 5 give 53.
	 */
	private HashMap<Integer, ArrayList<Rule>> mRuleBySpecific = null;
	
	private int leftValue = -1;
	private int rightValue = -1;
	
	private BizkitClient mClient = null;
	private PipedOutputStream mServerOut = null;
	private PipedOutputStream mClientOut = null;
	private PipedInputStream mServerIn = null;
	private PipedInputStream mClientIn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_game);
		
		DrawerLayout dl = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer stays closed and cannot be opened by swiping.
		dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		mLeftDice = (Dice) findViewById(R.id.LeftDiceImage);
		mRightDice = (Dice) findViewById(R.id.RightDiceImage);
		
		mLeftDice.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mRightDice.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// Restore state of rules if needed
		if(savedInstanceState != null && savedInstanceState.containsKey("rulesState"))
		{
			byte[] savedState = savedInstanceState.getByteArray("rulesState");
			// Saved rules take two bytes each: the RuleId ordinal, then the activation flag (0 is
			// off, anything else on). For example, 6 bytes give 3 rules. This layout must match
			// what RulesMessage.getData() writes in onSaveInstanceState.
			int nbRule = (savedState.length / 2);
			StandarRule[] tab = new StandarRule[nbRule];
			for(int i = 0; i < nbRule; i++)
			{
				boolean activated = true;
				if(savedState[(i*2)+1] == 0)
					activated = false;
				
				tab[i] = new StandarRule(
							RuleId.values()[savedState[i*2]],
							activated);
			}
			
			updateRule(tab);
		}
		
		// Update dice
		if(savedInstanceState != null && savedInstanceState.containsKey("ActualValue"))
		{
			// Two bytes, left value then right, as written in onSaveInstanceState.
			byte[] savedState = savedInstanceState.getByteArray("ActualValue");
			leftValue = savedState[0];
			rightValue = savedState[1];
			updateDiceValue(leftValue, rightValue);
		}
		
		final LinearLayout mainContainer = (LinearLayout) findViewById(R.id.MainLayout);
		final TextView t = (TextView) findViewById(R.id.RulesText);
		// The container has its height only once laid out, so the text's is set after that.
		mainContainer.post(new Runnable()
		{
			@Override
			public void run()
			{
				int h = mainContainer.getHeight();
				// Integer division happens first: a height of 1000 gives 600, and 15 gives 6.
				t.setHeight(h / 10 * 6);
			}
		});
		
		LinearLayout diceContainer = (LinearLayout) findViewById(R.id.DiceGlobalLayout);
		diceContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
            {
				// Touching the dice only notifies the server; new values come back as a
				// NewDiceValue message.
				mClient.sendMessage(new DiceWasTouched());
            }});
	}

	/**
	 * Check the version of the rules from the server.
	 * @param major
	 * @param minor
	 * @param correct
	 */
	public void checkVersions(int major, int minor, int correct)
	{
		
	}

	/**
	 * Rebuilds both lookup maps from scratch, indexing only activated rules.
	 */
	public void updateRule(StandarRule[] standarRules)
	{
		mRules = RuleMaker.makeRules(getResources(), standarRules);
		
		mRuleBySum = new HashMap<Integer, ArrayList<Rule>>();

		mRuleBySpecific = new HashMap<Integer, ArrayList<Rule>>();

		Log.e("MainGame", "Update Rule");
		for(Rule r : mRules.getRules())
		{
			if(r.isActivated())
			{
				Log.e("MainGame", "rule "+r.getTitle()+" is activated");
				ArrayList<Rule> rules = null;
				for(Integer i : r.getSpecificDice())
				{	
					rules = mRuleBySpecific.get(i);
					if(rules == null)
					{
						rules = new ArrayList<Rule>();	
						mRuleBySpecific.put(i, rules);
					}
					rules.add(r);
				}
				
				for(Integer i : r.getSumDice())
				{	
					rules = mRuleBySum.get(i);
					if(rules == null)
					{
						rules = new ArrayList<Rule>();
						mRuleBySum.put(i, rules);
					}
					rules.add(r);
				}
			}
		}
	}
	
	/**
	 * Starts the animation of both dice on the UI thread, then waits two seconds
	 * on a background thread before displaying the new values.
	 * @see Dice
	 * 
	 * @param left Left dice value.
	 * @param right Right dice value.
	 */
	public void updateDice(final int left, final int right)
	{

		// Stored at once so that a state save during the animation keeps the new roll.
		leftValue = left;
		rightValue = right;
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mLeftDice.startAnimation();
				mRightDice.startAnimation();
				// Execute the following on another background thread
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// The dice spin for two seconds before the final values appear;
							// updateDiceValue posts itself to the UI thread, so it can be called
							// from here.
							Thread.sleep(2000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						updateDiceValue(left, right);
					}
				}).start();
		    }
		});
	}
	
	@Override
	public void onBackPressed()
	{
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
	    {
	        @Override
	        public void onClick(DialogInterface dialog, int which)
	        {
	            switch (which)
	            {
	                case DialogInterface.BUTTON_POSITIVE:
	                	// Only the positive button leaves the game; the negative one just closes
	                	// the dialog.
	                	MainGame.super.onBackPressed();
	                    break;

	                case DialogInterface.BUTTON_NEGATIVE:
	                    //No button clicked
	                    break;
	            }
	        }
	    };
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(getString(R.string.MessageQuitGame)).setPositiveButton(getString(R.string.MessageQuitGameSure), dialogClickListener)
	        .setNegativeButton(getString(R.string.MessageQuitGameNo), dialogClickListener).show();
	}
	
	/**
	 * Save the instance state. This method should be called when the device is rotate for example.
	 * It saves the actual dice value and the rules.
	 * They are restored in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		// Convert rule to a compressed (byte) format
		if(mRules != null)
		{
			StandarRule tab[] = mRules.getRulesInStandarFormat();
			byte[] rulesData = new RulesMessage(tab).getData();
		    outState.putByteArray("rulesState", rulesData);
		}
		
		// -1 means no roll has happened yet; both values are always set together, so checking one
		// is enough.
		if(rightValue != -1)
		{
			byte[] values = {(byte) leftValue, (byte) rightValue};
			outState.putByteArray("ActualValue", values);
		}
	}
	
	/**
	 * Update dice.
	 * @param left Left dice.
	 * @param right Right dice.
	 */
	private void updateDiceValue(final int left, final int right)
	{
		// Run on the UI thread
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mLeftDice.stopAnimation();
				mRightDice.stopAnimation();
				
				mLeftDice.setValue(left);
				mRightDice.setValue(right);
				
				TextView text = (TextView) findViewById(R.id.RulesText);
				
				// Each non-empty dare becomes one "-dare" line; dares from sum rules come before
				// dares from pair rules.
				String message = "";
				ArrayList<Rule> rules = mRuleBySum.get(left+right);
				// Get the dare by sum
				if(rules != null)
				{
					for(Rule ru : rules)
					{
						String dare = ru.getDare(left, right);
						if(dare.length() > 0)
							message += "-"+dare+"\n";
					}
				}
				
				int specificDice;
				// Order-independent key: 2 and 6 give 62, and so do 6 and 2.
				if(left>right)
					specificDice = left*10+right;
				else
					specificDice = right*10+left;
				rules = mRuleBySpecific.get(specificDice);
				// Get the dare by specific dice
				if(rules != null)
				{
					for(Rule ru : rules)
					{
						String dare = ru.getDare(left, right);
						if(dare.length() > 0)
							message += "-"+dare+"\n";
					}
				}
				text.setText(message);
		    }
		});
	}
	
	@Override
	public void receiveMessage(Message message)
	{
		Log.d(MainGame.class.getSimpleName(), "Message received " + message.getName());
	
		// Message names other than these two are ignored.
		switch(message.getName())
		{
			case "NewDiceValue":
				receiveNewDiceValue((NewDiceValue)message);
				break;
			case "RulesMessage":
				receiveRulesMessage((RulesMessage)message);
				break;
		}
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Two pipes: the client writes to mClientOut, which the server reads through mServerIn;
		// the server writes to mServerOut, which the client reads through mClientIn.
		mServerOut = new PipedOutputStream();
		mClientOut = new PipedOutputStream();

		try
		{
			// Create channel and join inputs/outputs
		    mClientIn = new PipedInputStream(mServerOut);
		    mServerIn = new PipedInputStream(mClientOut);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
				
		// Make the link with the server localy (need to do it after connecting in/outs)
		mClient = new BizkitClient(mClientOut, mClientIn, this);
		// Server.getServer() returns the instance that RuleChooserActivity created with
		// getServer(Rules); this screen joins it as a second player.
		Server.getServer().addPlayer("Test", mServerIn, mServerOut);
		
		// get rules from the server
		mClient.sendMessage(new WhatAreTheRules());
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// The client is stopped and dropped whenever the game leaves the foreground.
		if(mClient != null)
		{
			mClient.stop();
		}
		mClient = null;
	}

	
	private void receiveNewDiceValue(NewDiceValue m)
	{
		
		updateDice(m.getLeft(), m.getRight());
	}
	
	private void receiveRulesMessage(RulesMessage m)
	{

		updateRule(m.getRules());
	}
}
