package fr.cybenor.stateengine.core;

import fr.cybenor.stateengine.message.InputReader;
import fr.cybenor.stateengine.message.InputReceiver;
import fr.cybenor.stateengine.message.Message;
import fr.cybenor.stateengine.message.OutputWriter;

import java.io.OutputStream;

/**
 * One connected peer. It owns a writer thread for outgoing messages and a reader that delivers
 * decoded input back to it.
 */
public class Player implements InputReceiver
{
    private Dispatcher      mDispatcher = null;

    private OutputWriter    mOut = null;
    private InputReader     mInR = null;

    protected Player(OutputStream outS, InputReader inR)
    {
        this.mOut = new OutputWriter(outS);
        this.mInR = inR;
        // Registered before the reader thread starts so the first decoded message has a receiver.
        this.mInR.setReceiver(this);
        this.mOut.start();
    }

    void setDispatcher(Dispatcher d)
    {
        this.mDispatcher = d;
        // The reader starts only now, so each message it decodes has a dispatcher to go to.
        this.mInR.start();
    }

    public void sendMessage(Message m)
    {
        this.mOut.addMessage(m);
    }

    /**
     * Runs on the reader thread. Tags the message with its sender so states can reply through
     * getPlayer().
     */
    @Override
    public void receiveMessage(Message m)
    {
        m.setPlayer(this);
        this.mDispatcher.receiveMessage(m);
    }

    /**
     * Runs on the reader thread once its stream has ended: the player leaves the dispatcher.
     */
    @Override
    public void inputClosed()
    {
        this.mDispatcher.removePlayer(this);
    }

    void stop()
    {
        this.mOut.interrupt();
        this.mInR.interrupt();
    }
}
