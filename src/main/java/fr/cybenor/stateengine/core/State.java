/*
 * Base for game states: each one wraps the dispatcher's queue and broadcast calls, and its step
 * returns the state the dispatcher runs next.
 */
package fr.cybenor.stateengine.core;

import fr.cybenor.stateengine.message.Message;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class State
{
    private Dispatcher      mDispatcher = null;

    /**
     * The dispatcher may be null here; Dispatcher's constructor sets it on its starting state, and
     * later states get it passed in.
     */
    protected State(Dispatcher d)
    {
        this.mDispatcher = d;
    }

    protected Dispatcher getDispatcher()
    {
        return (this.mDispatcher);
    }

    void setDispatcher(Dispatcher d)
    {
        this.mDispatcher = d;
    }

    State getNextState()
    {
        return playAndReturnNextState();
    }

    protected Message getNextMessage()
    {
        return (this.mDispatcher.getNextMessage());
    }

    protected boolean isAvailableMessage()
    {
        return (this.mDispatcher.isAvailableMessage());
    }

    /**
     * Puts the message on the dispatcher's own queue as if a player had sent it, waking a waiting
     * play().
     */
    protected void sendMessageToServer(Message m)
    {
        this.mDispatcher.receiveMessage(m);
    }

    protected void sendBroadcastMessage(Message mess)
    {
        this.mDispatcher.sendBroadcastMessage(mess);
    }

    Player addPlayer(String name, InputStream inS, OutputStream outS)
    {
        return (acceptPlayer(name, inS, outS));
    }

    protected void removePlayer(Player p)
    {
        mDispatcher.removePlayer(p);
    }

    protected abstract Player acceptPlayer(String name, InputStream inS, OutputStream outS);

    // Returns the state to use for the next step.
    protected abstract State playAndReturnNextState();
}
