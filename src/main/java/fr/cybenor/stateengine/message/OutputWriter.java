package fr.cybenor.stateengine.message;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sends queued messages on its own thread, each framed as a 4-byte big-endian name length, the
 * name bytes, a 4-byte big-endian payload length, then the payload. Callers add messages with
 * addMessage, which notifies the thread. The thread waits while the queue is empty, then drains
 * it. Because run holds the monitor except inside wait, addMessage blocks while a batch is being
 * written. A write failure or an interrupt ends the thread and closes the stream.
 */
public class OutputWriter extends Thread {

	private ConcurrentLinkedQueue<Message> mMessList = null;
	private OutputStream outS = null;
	private boolean mFinish = false;

	public OutputWriter(OutputStream outStream) {
		mMessList = new ConcurrentLinkedQueue<Message>();
		outS = outStream;
	}

	public synchronized void addMessage(Message m) {
		mMessList.add(m);
		this.notify();
	}

	@Override
	public synchronized void run() {
		super.run();
		while (!mFinish) {
			try {
				// The loop rechecks emptiness after each wakeup, and it skips waiting for messages
				// queued before run began.
				while (mMessList.isEmpty())
					wait();
				
				  /* send data on the stream */
				  while (mMessList.size() != 0) {
					  Message m = mMessList.poll();
					  String name = m.getName();
					  byte[] nameByte = name.getBytes();
					  
					  byte[] data = m.getData();
					  // A message read with no payload has null data: it goes on with none.
					  if (data == null)
						  data = new byte[0];
					  // For example, a name of 2 bytes and 3 payload bytes give 2 + 4 + 4 + 3 = 13
					  // bytes.
					  byte[] alldata = new byte[nameByte.length + 4 + 4 + data.length];
					  int i = 4;
					  alldata[0] = ((byte)(nameByte.length >>> 24));
					  alldata[1] = ((byte)(nameByte.length >>> 16));
					  alldata[2] = ((byte)(nameByte.length >>> 8));
					  alldata[3] = ((byte)(nameByte.length >>> 0));
					  for (int j = 0; j < nameByte.length; j++) {
						  alldata[i] = nameByte[j];
						  i++;
					  }
					  alldata[i + 0] = ((byte)(data.length >>> 24));
					  alldata[i + 1] = ((byte)(data.length >>> 16));
					  alldata[i + 2] = ((byte)(data.length >>> 8));
					  alldata[i + 3] = ((byte)(data.length >>> 0));
					  i += 4;
					  for (int j = 0; j < data.length; j++) {
						  alldata[i] = data[j];
						  i++;
					  }
					  try {
						outS.write(alldata, 0, alldata.length);
					} catch (IOException e) {
						e.printStackTrace();
						mFinish = true;
						// This leaves only the drain loop. The outer loop then sees the finish
						// flag.
						break;
					}
				  }
			} catch (InterruptedException e) {
				System.err.println("Wait was interrupted");
				mFinish = true;
			}
		}
		// Reached on every exit from the loop.
		try {
			outS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
