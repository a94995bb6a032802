/*
 * Client endpoint that sends on the given output stream and reads through a BizkitReader, so
 * incoming data arrives as typed game messages.
 */
package fr.cybenor.bizkit.game.client;

import fr.cybenor.bizkit.game.message.BizkitReader;
import fr.cybenor.stateengine.client.ClientInterface;
import fr.cybenor.stateengine.message.InputReceiver;
import fr.cybenor.stateengine.message.Message;

import java.io.InputStream;
import java.io.OutputStream;

public class BizkitClient extends ClientInterface {
	InputReceiver mReceiver = null;
	
	public BizkitClient(OutputStream outS, InputStream inS, InputReceiver receiver)
	{
		super(outS, new BizkitReader(inS));
		mReceiver = receiver;
	}

	/**
	 * Forwards each decoded message to the receiver given at construction; a null receiver fails
	 * on the first message.
	 */
	@Override
	public void receiveMessage(Message message) {
		mReceiver.receiveMessage(message);
	}

}
