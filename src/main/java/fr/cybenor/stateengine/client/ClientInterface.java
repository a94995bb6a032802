/*
 * Client-side link to a server: sent messages are queued on a writer thread, while a reader thread
 * decodes input and hands it to the subclass's receiver callbacks.
 */
package fr.cybenor.stateengine.client;

import fr.cybenor.stateengine.message.InputReader;
import fr.cybenor.stateengine.message.InputReceiver;
import fr.cybenor.stateengine.message.Message;
import fr.cybenor.stateengine.message.OutputWriter;

import java.io.OutputStream;

public abstract class ClientInterface implements InputReceiver
{
    private OutputWriter    mOut = null;
    private InputReader     mIn = null;

    public ClientInterface(OutputStream outS, InputReader inR)
    {
        this.mOut = new OutputWriter(outS);
        this.mIn = inR;
        // The receiver is set before either thread starts, so decoded input always has a target.
        this.mIn.setReceiver(this);
        this.mOut.start();
        this.mIn.start();
    }

    public void sendMessage(Message m)
    {
        this.mOut.addMessage(m);
    }

    public void stop()
    {
        this.mOut.interrupt();
        this.mIn.interrupt();
    }
}
