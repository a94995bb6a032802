/*
 * Checks the wire format by framing messages with OutputWriter into a byte array and reading them
 * back with BizkitReader. Each frame is a 4-byte big-endian name length, the name's bytes, a
 * 4-byte payload length and the payload. written waits until the expected number of bytes has
 * arrived before interrupting the writer thread, and read lets the reader thread run to the end of
 * the stream, collecting what it hands on. raw builds messages with any name and payload for the
 * malformed cases.
 */
package fr.cybenor.bizkit.game.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import fr.cybenor.bizkit.game.rule.RuleId;
import fr.cybenor.bizkit.game.rule.StandarRule;
import fr.cybenor.stateengine.message.Message;
import fr.cybenor.stateengine.message.OutputWriter;
import fr.cybenor.stateengine.message.UnknownMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages framed by OutputWriter and read back by BizkitReader, as they cross the pipes.
 */
@RunWith(RobolectricTestRunner.class)
public class BizkitReaderTest
{
	/** A message as any peer could frame it, whatever its payload. */
	private static Message raw(String name, byte... data)
	{
		// The constructor gets null, and name and payload are supplied by overrides instead.
		return new Message(null)
		{
			public String getName()
			{
				return name;
			}

			public byte[] getData()
			{
				return data;
			}
		};
	}

	/** What OutputWriter sends for the messages. */
	private static byte[] written(Message... messages) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size = 0;
		OutputWriter writer = new OutputWriter(out);
		writer.start();
		for (Message m : messages)
		{
			writer.addMessage(m);
			// 8 covers the two length fields and null data counts as empty; NewDiceValue with two
			// bytes gives 8 + 12 + 2 = 22.
			size += 8 + m.getName().getBytes().length + (m.getData() == null ? 0 : m.getData().length);
		}
		// The writer runs on its own thread, so this polls every 10 ms for up to five seconds
		// until all the bytes are out.
		for (int waited = 0; out.size() < size && waited < 5000; waited += 10)
			Thread.sleep(10);
		// Interrupting ends the writer thread once its bytes are written.
		writer.interrupt();
		return out.toByteArray();
	}

	/** What BizkitReader hands on for the bytes, until they end. */
	private static List<Message> read(byte[] bytes) throws Exception
	{
		List<Message> got = new ArrayList<>();
		BizkitReader reader = new BizkitReader(new ByteArrayInputStream(bytes));
		reader.setReceiver(got::add);
		reader.start();
		// The reader stops at the end of the byte array; the join allows it up to five seconds to
		// get there.
		reader.join(5000);
		return got;
	}

	@Test
	public void framesANameAndItsDataEachAfterItsBigEndianLength() throws Exception
	{
		// 12 is the length of "NewDiceValue" and 2 the payload length, giving 4 + 12 + 4 + 2 = 22
		// bytes.
		byte[] expected = ByteBuffer.allocate(22).putInt(12).put("NewDiceValue".getBytes())
			.putInt(2).put(new byte[] { 4, 2 }).array();
		assertArrayEquals(expected, written(new NewDiceValue((byte) 4, (byte) 2)));
	}

	@Test
	public void readsBackEachMessageOfTheGame() throws Exception
	{
		Message[] sent =
		{
			new RuleChanged(RuleId.Hat, true),
			new RulesMessage(StandarRule.getDefaultStandardRules()),
			new NewDiceValue((byte) 6, (byte) 1),
			new DiceWasTouched(),
			new WhatAreTheRules(),
			new LaunchGame(),
		};
		List<Message> got = read(written(sent));
		assertEquals(sent.length, got.size());
		for (int i = 0; i < sent.length; i++)
		{
			// Class and payload bytes are compared, since the messages read back are new objects.
			assertEquals(sent[i].getClass(), got.get(i).getClass());
			assertArrayEquals(sent[i].getData(), got.get(i).getData());
		}
	}

	@Test
	public void sendsOnAMessageReadWithNoPayload() throws Exception
	{
		// A payload-less message with an unknown name comes back as an UnknownMessage. Written
		// again, it frames as the name UnknownMessage with no payload, and the LaunchGame after it
		// still lines up.
		Message empty = read(written(raw("Nothing"))).get(0);
		assertArrayEquals(written(raw("UnknownMessage"), new LaunchGame()), written(empty, new LaunchGame()));
	}

	@Test
	public void leavesABadPayloadAsAnUnknownMessage() throws Exception
	{
		// Each entry carries a payload that does not fit its name (11 is one past the eleven rule
		// ids), or a name the reader does not know.
		Message[] bad =
		{
			raw("NewDiceValue", (byte) 4),
			raw("RuleChanged", (byte) 2),
			raw("RuleChanged", (byte) 11, (byte) 1),
			raw("RulesMessage", (byte) 0, (byte) 1, (byte) 11, (byte) 1),
			raw("RulesMessage"),
			raw("SomethingElse", (byte) 1),
		};
		List<Message> got = read(written(bad));
		assertEquals(bad.length, got.size());
		for (int i = 0; i < bad.length; i++)
		{
			assertEquals(UnknownMessage.class, got.get(i).getClass());
			// The UnknownMessage keeps the name that was read from the wire.
			assertEquals(bad[i].getName(), ((UnknownMessage) got.get(i)).getMessageName());
		}
	}
}
