/*
 * Runs a BizkitDispatcher in a loop on its own thread, kept as one static instance shared by the
 * activities. getServer(Rules) stops the current instance and creates a new one, and getServer()
 * returns the current one or null.
 */
package fr.cybenor.bizkit;

import android.util.Log;

import fr.cybenor.bizkit.game.rule.Rules;
import fr.cybenor.bizkit.game.server.BizkitDispatcher;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A singleton server. 
 */
public class Server extends Thread
{
	private static Server mServer = null;
	private BizkitDispatcher mDispatcher = null;
	/**
	 * Volatile so that the loop sees stopServer's write made on another thread; the loop ends once
	 * the running play() call returns.
	 */
	private volatile boolean mLoop = true;
	
	private Server(Rules rules)
	{
		Log.e("Server", "create dispatcher");
		this.mDispatcher = new BizkitDispatcher();
		Log.e("Server", "Construction finished");
	}
	
	public static Server getServer(Rules rules)
	{
		if(Server.mServer != null)
			stopServer();
		
		Server.mServer = new Server(rules);
		return Server.mServer;
	}
	
	public static Server getServer()
	{
		return Server.mServer;
	}
	
	public static void stopServer()
	{
		if(Server.mServer != null)
			Server.mServer.mLoop  = false;
		Server.mServer = null;
	}
	
	/**
	 * Add a local player.
	 * @param name The name of the player. 
	 * @param is The InputStream.
	 * @param os The OutputStream.
	 */
	public void addPlayer(String name, InputStream is, OutputStream os)
	{
		mDispatcher.addPlayer(name, is, os);
	}
	
	@Override
	public void run()
	{
		while(mLoop)
			mDispatcher.play();
	}
}
