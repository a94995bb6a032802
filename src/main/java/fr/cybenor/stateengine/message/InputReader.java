/*
 * Decodes framed messages from a stream on its own thread until the stream ends or a frame cannot
 * be read. Each frame is a 4-byte big-endian name length, the name bytes, a 4-byte big-endian
 * payload length, then the payload, the same layout OutputWriter produces. Each frame becomes an
 * UnknownMessage, which the subclass's fetchMessage may turn into a more specific Message before
 * it goes to the receiver. The receiver's inputClosed is called once, after the loop ends.
 */
package fr.cybenor.stateengine.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class InputReader extends Thread {
	private InputReceiver mReceiver = null;
	private InputStream mIs = null;
	private boolean mFinish = false;
	
	public InputReader(InputStream is, InputReceiver receiver) {
		mReceiver = receiver;
		mIs = is;
	}

	public void setReceiver(InputReceiver receiver) {
		mReceiver = receiver;
	}

	public void run() {
		super.run();
		while (!mFinish) {
			int lenght, sizeLog = 0;
			try {
				/* recupere le nom */
				lenght = readSize();
				sizeLog += 4;
				byte[] name = readBytes(lenght);
				// The name is decoded with the platform default charset.
				String messageName = new String(name);
				/* recupere le contenu*/
				lenght = readSize();
				sizeLog += 4;
				System.err.println("message lenght : " + lenght);
				byte[] data = null;
				// A zero payload length leaves data null, not an empty array.
				if (lenght != 0) {
					sizeLog += lenght;
					data = readBytes(lenght);
				}
				System.err.println("message all lenght : " + sizeLog);
				Message im = this.fetchMessage(new UnknownMessage(null, messageName, data));
				mReceiver.receiveMessage(im);
			} catch (IOException e) {
				System.err.println("Exception...");
				break;
			} catch (Exception e) {
				System.err.println("Exception A...");
				mFinish = true;
			}
		}
		mReceiver.inputClosed();
	}

	/* Closing the stream also ends a read that an interrupt alone would not wake. */
	@Override
	public void interrupt() {
		super.interrupt();
		try {
			mIs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads in chunks of at most 8192 bytes, so a large declared length does not allocate its full
	 * size before any data arrives. For example, 20000 is read as 8192, 8192, then 3616. A
	 * negative length throws.
	 */
	private byte[] readBytes(int lenght) throws Exception {
		if (lenght < 0) {
			throw new Exception();
		}
		byte[] chunk = new byte[Math.min(lenght, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = lenght;
		while (remaining > 0) {
			int toRead = Math.min(remaining, chunk.length);
			readExactly(chunk, toRead);
			out.write(chunk, 0, toRead);
			remaining -= toRead;
		}
		return out.toByteArray();
	}

	/**
	 * Throws if the stream ends before the requested count is filled.
	 */
	private void readExactly(byte[] b, int lenght) throws Exception {
		int ret, alreadyRead = 0;
		while (alreadyRead != lenght) {
			ret = mIs.read(b, alreadyRead, lenght - alreadyRead);
			alreadyRead += ret;
			if (ret == -1) {
				throw new Exception();
			}
		}
	}

	/**
	 * Builds a big-endian int: bytes 00 00 01 2C give 300. A first byte of 0x80 or above gives a
	 * negative value, which readBytes rejects.
	 */
	private int readSize() throws Exception {
		int ret, lenght;
		lenght = 0;
		ret = mIs.read();
		if (ret == -1) {
			throw new Exception();
		}
		lenght |= (ret << 24);
		ret = mIs.read();
		if (ret == -1) {
			throw new Exception();
		}
		lenght |= (ret << 16);
		ret = mIs.read();
		if (ret == -1) {
			throw new Exception();
		}
		lenght |= (ret << 8);
		ret = mIs.read();
		if (ret == -1) {
			throw new Exception();
		}
		lenght |= ret;
		return lenght;
	}
	
	protected abstract Message fetchMessage(UnknownMessage m);

}
