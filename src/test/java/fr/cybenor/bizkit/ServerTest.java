/*
 * Runs the Server with two BizkitClients, each joined over a pair of pipes, with each client's
 * received messages pushed into its own blocking queue. next polls a queue for up to ten seconds,
 * so a missing message fails the test instead of hanging it. Before each test the server is
 * started with a new Rules and both players join, in that order. The tests check who hears each
 * reply: the rules go only to the asker, while each rule change and each roll go to both.
 */
package fr.cybenor.bizkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.cybenor.bizkit.game.client.BizkitClient;
import fr.cybenor.bizkit.game.message.DiceWasTouched;
import fr.cybenor.bizkit.game.message.LaunchGame;
import fr.cybenor.bizkit.game.message.NewDiceValue;
import fr.cybenor.bizkit.game.message.RuleChanged;
import fr.cybenor.bizkit.game.message.RulesMessage;
import fr.cybenor.bizkit.game.message.WhatAreTheRules;
import fr.cybenor.bizkit.game.rule.RuleId;
import fr.cybenor.bizkit.game.rule.Rules;
import fr.cybenor.bizkit.game.rule.StandarRule;
import fr.cybenor.stateengine.message.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Two players on the server, joined over pipes as the screens join it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest
{
	/**
	 * Filled on the client's reading thread and drained on the test thread, which is why it is a
	 * blocking, thread-safe queue.
	 */
	private final BlockingQueue<Message> mFirstInbox = new LinkedBlockingQueue<>();
	private final BlockingQueue<Message> mSecondInbox = new LinkedBlockingQueue<>();
	private BizkitClient mFirst = null;
	private BizkitClient mSecond = null;

	/**
	 * Two one-way pipes cross over: what the server writes on serverOut the client reads from
	 * clientIn, and the client's writes on clientOut reach the server through serverIn.
	 */
	private static BizkitClient join(String name, BlockingQueue<Message> inbox) throws IOException
	{
		PipedOutputStream serverOut = new PipedOutputStream();
		PipedOutputStream clientOut = new PipedOutputStream();
		PipedInputStream clientIn = new PipedInputStream(serverOut);
		PipedInputStream serverIn = new PipedInputStream(clientOut);
		// inbox::add is the receiver, so every message the client reads is queued for the test.
		BizkitClient client = new BizkitClient(clientOut, clientIn, inbox::add);
		Server.getServer().addPlayer(name, serverIn, serverOut);
		return client;
	}

	private static Message next(BlockingQueue<Message> inbox) throws InterruptedException
	{
		// The ten-second limit covers the pipe delays; null after it fails with a message.
		Message m = inbox.poll(10, TimeUnit.SECONDS);
		assertNotNull("no message came", m);
		return m;
	}

	/** The rules' flags, 1 for on, in the order sent. */
	private static String flags(Message rules)
	{
		StringBuilder s = new StringBuilder();
		for (StandarRule rule : ((RulesMessage) rules).getRules())
			s.append(rule.isActivated() ? '1' : '0');
		return s.toString();
	}

	@Before
	public void startServerWithTwoPlayers() throws IOException
	{
		// The server is started before the players join it.
		Server.getServer(new Rules()).start();
		mFirst = join("first", mFirstInbox);
		mSecond = join("second", mSecondInbox);
	}

	@Test
	public void answersTheAskerAndBroadcastsEachRuleChange() throws Exception
	{
		mFirst.sendMessage(new WhatAreTheRules());
		// In the default set the first eight rules are on and the last three off.
		assertEquals("11111111000", flags(next(mFirstInbox)));

		mFirst.sendMessage(new RuleChanged(RuleId.Hat, true));
		// Turning Hat on flips the ninth flag, and both players get the new set.
		assertEquals("11111111100", flags(next(mFirstInbox)));
		assertEquals("11111111100", flags(next(mSecondInbox)));
	}

	@Test
	public void rollsOnlyOnceLaunchedAndEachDieFromOneToSix() throws Exception
	{
		// A touch before LaunchGame must give no roll; the exact count of 100 rolls read below
		// depends on that.
		mFirst.sendMessage(new DiceWasTouched());
		mFirst.sendMessage(new LaunchGame());
		int rolls = 100;
		// Index 0 goes unused, so each face indexes the array directly.
		boolean[] seen = new boolean[7];
		for (int i = 0; i < rolls; i++)
			mFirst.sendMessage(new DiceWasTouched());
		// Sent after all the touches on the same pipe, so its answer should arrive after every
		// roll.
		mFirst.sendMessage(new WhatAreTheRules());

		for (int i = 0; i < rolls; i++)
		{
			// The rolls are read from the second player's inbox, which proves they are broadcast
			// and not only sent back to the toucher.
			NewDiceValue roll = (NewDiceValue) next(mSecondInbox);
			for (int die : new int[] { roll.getLeft(), roll.getRight() })
			{
				assertTrue("die " + die, die >= 1 && die <= 6);
				seen[die] = true;
			}
		}
		// The touch before LaunchGame gave no roll, so the answer to the asker comes right
		// after the rolls, and to it alone.
		for (int i = 0; i < rolls; i++)
			assertEquals("NewDiceValue", next(mFirstInbox).getName());
		assertEquals("RulesMessage", next(mFirstInbox).getName());
		// 1.5 seconds of silence on the second inbox shows that the rules answer went to the asker
		// alone.
		assertNull(mSecondInbox.poll(1500, TimeUnit.MILLISECONDS));
		// 200 dice make it very likely that every face turns up, so a face that never comes fails
		// the test.
		for (int face = 1; face <= 6; face++)
			assertTrue("face " + face + " never came", seen[face]);
	}
}
