package fr.cybenor.bizkit.game.server;

import fr.cybenor.bizkit.game.message.BizkitReader;
import fr.cybenor.stateengine.core.Player;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Server-side player that decodes its input with BizkitReader.
 */
public class BizkitPlayer extends Player
{
    public BizkitPlayer(OutputStream outS, InputStream inS)
    {
        // The Player constructor starts the writer thread; the reader starts once a dispatcher takes
        // the player.
        super(outS, new BizkitReader(inS));
    }
}
