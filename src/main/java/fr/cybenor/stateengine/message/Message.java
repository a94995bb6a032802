/*
 * Base of every queued or received message: a name and payload for framing, and an emitting player
 * that may be set later.
 */
package fr.cybenor.stateengine.message;

import fr.cybenor.stateengine.core.Player;

public abstract class Message {
	
	private Player mPlayer = null;

	public Message(Player emiter) {
		mPlayer = emiter;
	}
	
	public Player getPlayer() {
		return mPlayer;
	}
	
	public void setPlayer(Player player) {
		mPlayer = player;
	}
	
	public abstract String getName();

	public abstract byte[] getData();

}
