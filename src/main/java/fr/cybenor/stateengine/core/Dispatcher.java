/*
 * Runs the current state one step per play() call on the caller's thread, fed by messages that
 * player reader threads push into a shared queue. Players join through the current state's
 * acceptPlayer, are listed for broadcasts, and leave when their input ends.
 */
package fr.cybenor.stateengine.core;

import fr.cybenor.stateengine.message.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Dispatcher
{
    private ConcurrentLinkedQueue<Player>   mPlayerList = null;
    private ConcurrentLinkedQueue<Message>  mMessList = null;

    private State       mCurrentState = null;

    public Dispatcher(State  startState)
    {
        this.mMessList = new ConcurrentLinkedQueue<>();
        this.mPlayerList = new ConcurrentLinkedQueue<>();
        this.mCurrentState = startState;
        this.mCurrentState.setDispatcher(this);
    }

    public synchronized void play()
    {
        if (!isAvailableMessage()) {
            try {
                // wait() releases the lock so receiveMessage can enqueue and notify; after an
                // interrupt the step still runs, possibly with an empty queue.
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } ;
        // The state's return value becomes the new current state, so a state switches itself by
        // returning another one.
        this.mCurrentState = this.mCurrentState.getNextState();
    }

    synchronized void receiveMessage(Message m)
    {
        this.mMessList.add(m);
        notify();
    }

    void sendBroadcastMessage(Message mess)
    {

        for (Player p : mPlayerList)
        {
            p.sendMessage(mess);
        }
    }

    Message getNextMessage()
    {
        return (this.mMessList.poll());
    }

    boolean isAvailableMessage()
    {
        return (!this.mMessList.isEmpty());
    }

    ConcurrentLinkedQueue<Player> getPlayers()
    {
        // Returns a copy, so callers can iterate while players join or leave.
        return (new ConcurrentLinkedQueue<Player>(mPlayerList));
    }


    public boolean addPlayer(String name, InputStream inp, OutputStream oS)
    {
        Player p = this.mCurrentState.addPlayer(name, inp, oS);
        boolean r = false;

        // Null means the current state refused the player.
        if (p == null)
            r = false;
        else {
            // Listed before its dispatcher is set, which starts its reader, so a stream that ends
            // at once still finds the player to remove.
            mPlayerList.add(p);
            p.setDispatcher(this);
            r = true;
        }
        return r;
    }

    void removePlayer(Player p)
    {
        mPlayerList.remove(p);
        p.stop();
    }
}
