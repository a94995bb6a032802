/*
 * Drives Dispatcher with a State whose acceptPlayer wraps the streams in a Player, with an
 * InputReader that passes every message on as an UnknownMessage, and can sleep before returning
 * it. The first test checks that a message read while acceptance is still running is queued, and
 * that the end of the stream removes the player. The second test checks that removePlayer closes
 * both streams, using an input whose read ends only when it is closed.
 */
package fr.cybenor.stateengine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.cybenor.stateengine.message.InputReader;
import fr.cybenor.stateengine.message.Message;
import fr.cybenor.stateengine.message.UnknownMessage;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Players joining a dispatcher over plain streams, and leaving it when their streams end or a
 * state removes them.
 */
public class DispatcherTest
{
	/** A dispatcher whose state takes each player, pause milliseconds after making it. */
	private static Dispatcher dispatcher(long pause)
	{
		// playAndReturnNextState returns the same state, so the dispatcher never changes state.
		return new Dispatcher(new State(null)
		{
			protected Player acceptPlayer(String name, InputStream inS, OutputStream outS)
			{
				// fetchMessage returns the UnknownMessage unchanged, so a message with any name is
				// handed on.
				Player p = new Player(outS, new InputReader(inS, null)
				{
					protected Message fetchMessage(UnknownMessage m)
					{
						return m;
					}
				}) {};
				try
				{
					// The pause widens the gap between making the Player and returning it, and its
					// reader may already have read during that gap.
					Thread.sleep(pause);
				}
				catch (InterruptedException e)
				{
				}
				return p;
			}

			protected State playAndReturnNextState()
			{
				return this;
			}
		});
	}

	@Test
	public void takesAMessageSentBeforeJoiningThenDropsThePlayerWhenItsStreamEnds() throws Exception
	{
		Dispatcher d = dispatcher(500);
		// 12 bytes: name length 4, "Ping", then a payload length of 0.
		byte[] ping = ByteBuffer.allocate(12).putInt(4).put("Ping".getBytes()).putInt(0).array();
		assertTrue(d.addPlayer("peer", new ByteArrayInputStream(ping), new ByteArrayOutputStream()));
		// Waits up to five seconds for the player list to empty, which happens once the stream has
		// run out.
		for (int waited = 0; !d.getPlayers().isEmpty() && waited < 5000; waited += 10)
			Thread.sleep(10);

		// The message read during the 500 ms pause must still be in the queue.
		Message m = d.getNextMessage();
		assertNotNull("the message was lost", m);
		assertEquals("Ping", ((UnknownMessage) m).getMessageName());
		assertTrue("the player is still listed", d.getPlayers().isEmpty());
	}

	@Test
	public void removingAPlayerClosesBothItsStreams() throws Exception
	{
		CountDownLatch inClosed = new CountDownLatch(1);
		CountDownLatch outClosed = new CountDownLatch(1);
		// A read that an interrupt does not end, as on a socket: only closing the stream does.
		InputStream in = new InputStream()
		{
			public int read()
			{
				// Interrupts are swallowed and the loop goes on, so only close, which counts the
				// latch down, lets read return -1.
				while (inClosed.getCount() > 0)
				{
					try
					{
						inClosed.await();
					}
					catch (InterruptedException e)
					{
					}
				}
				return -1;
			}

			public void close()
			{
				inClosed.countDown();
			}
		};
		OutputStream out = new OutputStream()
		{
			public void write(int b)
			{
			}

			public void close()
			{
				outClosed.countDown();
			}
		};
		Dispatcher d = dispatcher(0);
		d.addPlayer("peer", in, out);
		// peek takes the only player just added.
		d.removePlayer(d.getPlayers().peek());

		// Each stream gets five seconds to be closed.
		assertTrue("the input stayed open", inClosed.await(5, TimeUnit.SECONDS));
		assertTrue("the output stayed open", outClosed.await(5, TimeUnit.SECONDS));
		assertTrue(d.getPlayers().isEmpty());
	}
}
