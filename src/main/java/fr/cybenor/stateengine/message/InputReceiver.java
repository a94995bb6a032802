package fr.cybenor.stateengine.message;

public interface InputReceiver {
	
	public void receiveMessage(Message m);

	/* Called on the reader thread once its stream has ended or could not be decoded. */
	public default void inputClosed() {
	}

}
