/*
 * Lets the player choose which rules are active before a game, talking to an in-process Server
 * thread through two pairs of piped streams. onCreate builds the default rules and reapplies saved
 * activation flags. On first creation, or when no server exists, it starts a new server and spins
 * until its thread is alive. onStart connects a client as player "chooser" and asks for the rules.
 * The reply is shown as a RulesViewer whose toggles go back to the server as RuleChanged messages.
 * onStop drops the client so the next onStart reconnects.
 */
package fr.cybenor.bizkit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import fr.cybenor.bizkit.game.client.BizkitClient;
import fr.cybenor.bizkit.game.message.LaunchGame;
import fr.cybenor.bizkit.game.message.RuleChanged;
import fr.cybenor.bizkit.game.message.RulesMessage;
import fr.cybenor.bizkit.game.message.WhatAreTheRules;
import fr.cybenor.bizkit.game.rule.Rule;
import fr.cybenor.bizkit.game.rule.RuleChangedListener;
import fr.cybenor.bizkit.game.rule.RuleId;
import fr.cybenor.bizkit.game.rule.RuleMaker;
import fr.cybenor.bizkit.game.rule.Rules;
import fr.cybenor.bizkit.game.rule.RulesViewer;
import fr.cybenor.bizkit.game.rule.StandarRule;
import fr.cybenor.stateengine.message.InputReceiver;
import fr.cybenor.stateengine.message.Message;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;

/**
 * Activity to choose which rules are activated.
 * It require a server to make the rules list available.
 */
public class RuleChooserActivity extends ActionBarActivity implements InputReceiver
{
	/**
	 * Rebuilt on each rules reply; it reports each toggle through mClient.
	 */
	private RulesViewer rv = null;
	private Rules mRules = null;
	private BizkitClient mClient = null;
	/**
	 * The server writes mServerOut, which the client reads as mClientIn; the client writes
	 * mClientOut, which the server reads as mServerIn.
	 */
	private PipedOutputStream mServerOut = null;
	private PipedOutputStream mClientOut = null;
	private PipedInputStream mServerIn = null;
	private PipedInputStream mClientIn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule_chooser);

		mRules = RuleMaker.makeRules(getResources(), StandarRule.getDefaultStandardRules());
		
		boolean restored = savedInstanceState != null && savedInstanceState.containsKey("rulesState");
		if (restored)
		{
			boolean[] savedState = savedInstanceState.getBooleanArray("rulesState");

			int i = 0;
			for (boolean b : savedState)
			{
				// Flags are applied by position, so the saved array must follow the order of
				// getRules(); a longer array would throw IndexOutOfBoundsException.
				mRules.getRules().get(i).setIsActivated(b);
				i++;
			}
		}
		// A restored screen keeps the running server, unless the process that held it is gone.
		if (!restored || Server.getServer() == null)
		{
			// Launch the server
			Server s = Server.getServer(mRules);
			// getServer(Rules) first stops any existing server, so this always starts a new
			// thread.
			s.start();
			
			// Wait until the server thread is running
			while (!s.isAlive())
			{
			}
		}

		// Button
		Button b = (Button) findViewById(R.id.buttonLaunchGame);
		b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The server is told the game is starting before MainGame opens.
				mClient.sendMessage(new LaunchGame());
				Intent intent = new Intent(RuleChooserActivity.this, MainGame.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// mClient is null on the first start and after each onStop, so one connection is made per
		// visible period.
		if (mClient == null)
		{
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
			// Relies on onCreate having created the server; otherwise getServer() returns null
			// here.
			Server.getServer().addPlayer("chooser", mServerIn, mServerOut);
			// The reply arrives later through receiveMessage.
			mClient.sendMessage(new WhatAreTheRules());
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if(mClient != null)
		{
			mClient.stop();
		}
		// Cleared so the next onStart builds new pipes and a new client.
		mClient = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Save which rules are activated
		ArrayList<Rule> r = mRules.getRules();
		// Saved in getRules() order, which onCreate relies on when restoring by index.
		boolean[] activated = new boolean[r.size()];
		
		int i = 0;
		for (Rule rule : r)
		{
			activated[i] = rule.isActivated();
			i++;
		}

		outState.putBooleanArray("rulesState", activated);
	}

	@Override
	public void receiveMessage(Message message)
	{
		Log.d(RuleChooserActivity.class.getSimpleName(), "Message received " + message.getName());

		// Only rules replies are handled; every other message is just logged.
		if (message.getName().compareTo("RulesMessage") == 0)
		{
			receivedRuleMessage((RulesMessage) message);
		}
	}

	private void receivedRuleMessage(final RulesMessage message)
	{
		// Views may only be changed on the UI thread, so the rebuild is posted there.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Replaces the locally built rules, so later saved state follows the server's
				// list.
				mRules = RuleMaker.makeRules(getResources(), message.getRules());
				rv = new RulesViewer(RuleChooserActivity.this, mRules, true);
				rv.setRuleChangedListener(new RuleChangedListener()
				{
					@Override
					public void ruleChangedListener(RuleId id, boolean status)
					{
						Log.d("Rule changed", id.name());
						mClient.sendMessage(new RuleChanged(id, status));
					}
				});
				
				ScrollView sv = (ScrollView) findViewById(R.id.scrollRuleChooser);
				// A ScrollView holds a single child, so the old viewer is removed first.
				sv.removeAllViews();
				sv.addView(rv);
			}
		});
	}
}
