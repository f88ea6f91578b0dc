package com.dorvevo.stubs.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

/**
 * Stand-in for the push servers (a plain stand-in): the redirect server and the real push server in
 * one small TCP server on 127.0.0.1 with an ephemeral port, speaking the frames PushClient reads and
 * writes (little-endian: u16 length counting its own 2 bytes, u16 command, payload). The redirect
 * request (101) is answered with this server's own address (102); a login (1) gets the login reply
 * (6, then 1, mark 0 and the uid), a ping (2) its ack (2); push() sends one push message (3) to the
 * client that logged in last.
 *
 * Ports: PushClient takes the redirect host and port from the one server base setting, which also
 * names the HTTP host of the market and social stand-ins, and two servers can't listen on one port.
 * So this server stands in front of the HTTP host and its base() is the setting's value: a
 * connection whose first byte is below 0x20 (a push frame's length; an HTTP request starts with a
 * letter) is a push connection, any other is relayed byte for byte to the HTTP host behind it.
 */
public class PushServer {

	private final ServerSocket listener;
	private final InetSocketAddress http;
	private Socket client;
	private int clientUid;

	/** Starts the server in front of the HTTP host at httpBase (StubHost.base()), or of none if null. */
	public PushServer(String httpBase) throws IOException {
		listener = new ServerSocket();
		listener.bind(new InetSocketAddress("127.0.0.1", 0));
		URI uri = httpBase == null ? null : URI.create(httpBase);
		http = uri == null ? null : new InetSocketAddress(uri.getHost(), uri.getPort());
		start(this::accept);
	}

	/** "http://127.0.0.1:port", the value for ContextConfig.setServerBase. */
	public String base() {
		return "http://127.0.0.1:" + listener.getLocalPort();
	}

	/** Waits up to millis for a client to be logged in; its uid, or 0 if none is. */
	public synchronized int awaitLogin(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (client == null && System.currentTimeMillis() < end) {
			wait(Math.max(1, end - System.currentTimeMillis()));
		}
		return client == null ? 0 : clientUid;
	}

	/**
	 * Sends one push message with this id and body ("<key>=<action>;<data>") to the logged-in
	 * client, stamped with the current time; false if no client is logged in.
	 */
	public synchronized boolean push(int messageId, String body) throws IOException {
		if (client == null) {
			return false;
		}
		byte[] text = body.getBytes(StandardCharsets.UTF_8);
		LocalDateTime now = LocalDateTime.now();
		ByteBuffer frame = frame(3, 20 + text.length).putInt(messageId).putShort((short) now.getYear())
				.put((byte) now.getMonthValue()).put((byte) now.getDayOfMonth()).put((byte) 0)
				.put((byte) now.getHour()).put((byte) now.getMinute()).put((byte) now.getSecond())
				.putInt(0).putInt(0).put(text);
		send(client.getOutputStream(), frame);
		return true;
	}

	public synchronized void stop() {
		close(listener);
		if (client != null) {
			close(client);
		}
	}

	private void accept() {
		try {
			while (true) {
				Socket socket = listener.accept();
				start(() -> serve(socket));
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			int first = in.read();
			if (first >= 0x20 && http != null) {
				relay(socket, first);
				return;
			}
			while (first >= 0) {
				byte[] body = new byte[(first | in.readUnsignedByte() << 8) - 2];
				in.readFully(body);
				ByteBuffer frame = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
				int command = frame.getShort() & 0xffff;
				if (command == 101) {
					send(out, frame(102, 6).put(new byte[] { 127, 0, 0, 1 }).putShort((short) listener.getLocalPort()));
				} else if (command == 1) {
					int uid = frame.getInt();
					synchronized (this) {
						send(out, frame(6, 8).putShort((short) 1).putShort((short) 0).putInt(uid));
						client = socket;
						clientUid = uid;
						notifyAll();
					}
				} else if (command == 2) {
					send(out, frame(2, 0));
				}
				first = in.read();
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (this) {
				if (client == socket) {
					client = null;
				}
			}
			close(socket);
		}
	}

	/** A frame with room for a payload of this size, its length and command written. */
	private static ByteBuffer frame(int command, int payload) {
		return ByteBuffer.allocate(4 + payload).order(ByteOrder.LITTLE_ENDIAN)
				.putShort((short) (4 + payload)).putShort((short) command);
	}

	private synchronized void send(OutputStream out, ByteBuffer frame) throws IOException {
		out.write(frame.array());
		out.flush();
	}

	private void relay(Socket socket, int first) throws IOException {
		Socket target = new Socket(http.getAddress(), http.getPort());
		target.getOutputStream().write(first);
		Thread back = start(() -> pump(target, socket));
		pump(socket, target);
		try {
			back.join();
		} catch (InterruptedException e) {
			// closed below
		}
		close(target);
	}

	private static void pump(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			close(from);
			close(to);
		}
	}

	private static Thread start(Runnable work) {
		Thread thread = new Thread(work, "push stand-in");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	private static void close(java.io.Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
