package fr.cybenor.stateengine.message;

public interface InputReceiver {
	
	public void receiveMessage(Message m);

}
