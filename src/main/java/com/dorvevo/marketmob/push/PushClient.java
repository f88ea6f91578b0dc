/*
 * Runs one push connection on its own thread. It asks a redirect server for the push server's IPv4
 * address and port, connects there and logs in with the uid. It then reads length-prefixed frames
 * and turns ping replies, push messages and the login reply into calls on PushService. Each frame
 * starts with an unsigned 16-bit length that counts the whole frame, including those two bytes,
 * followed by a 16-bit command. A failed attempt is retried after a growing wait, for up to three
 * attempts in a row; shutdown clears running and closes the socket to end the thread.
 */
package com.dorvevo.marketmob.push;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.config2.ContextConfig;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class PushClient extends Thread {
	private Socket socket;
	private LittleEndianInput input;
	private LittleEndianDataOutput output;
	/**
	 * Cleared only by shutdown. run checks it between the slow steps, so a shutdown during the
	 * sleep or the redirect lookup ends the thread without connecting.
	 */
	private boolean running = true;
	/**
	 * Counts the attempts left in the current retry series; it also sets the wait before each
	 * attempt in run.
	 */
	private int retryCount = 3;
	private PushService service;
	private String tag;
	private int uid;

	/**
	 * Filled by requestAddress and used by the connect that follows it in run.
	 */
	private String serverIp;
	private int serverPort;

	public PushClient(PushService service, int uid, String tag) {
		this.service = service;
		this.tag = tag;
		this.uid = uid;
		AppLog.notice("ServerClient", "create new ServerClient: " + tag);
		
	}

	private void handleLogin(LittleEndianInput in) {
		try {
			// By this point handleCommand has already read command 6 and the value 1. The rest of
			// the body carries a mark that must be 0 and the uid this client sent.
			int loginMark = in.readUnsignedShort();
			int loginUid = in.readInt();
			
			AppLog.notice("ServerClient", this.tag + " handleLogin"+ " loginMark: " + loginMark + " uid: " + loginUid);

			if ((loginMark != 0) || (loginUid != this.uid))
				throw new Exception("login fail" + " loginMark: " + loginMark
						+ " uid: " + loginUid);
			AppLog.notice("ServerClient", this.tag + " login success............");
			if (this.service != null) {
				this.service.onConnected();
				this.retryCount = 3;
			}
			
			
		} catch (Throwable thrown) {
			// A failed login leaves run's read loop through its catch, which disconnects and
			// retries.
			throw rethrow(thrown);
		}
	}

	private void handleCommand(byte[] data) throws IOException {
		 
		// The frame body is parsed from its own copy, so a short or malformed body fails within
		// this frame's bytes and never reads into the socket stream.
		LittleEndianInput in = new LittleEndianInput(
				new DataInputStream(new ByteArrayInputStream(data)));
		 
		int command = in.readUnsignedShort();
		AppLog.notice("ServerClient", this.tag + " read command............" + command);
		// Commands 2 and 3 are dispatched here. Command 6 is the login reply and also needs its
		// second value to be 1. Any other command is ignored.
		switch (command) {
		 
		case 2:
			handlePing(in);
			break;
		case 3:
			handlePush(in);
			break;
		}
		if ((command == 6) && (in.readUnsignedShort() == 1)) {
			handleLogin(in);
			 
		}
		 
	}

	// Reads exactly length bytes.
	private byte[] readBytes(LittleEndianInput in,
			int length) {
		byte[] data = new byte[length];
		// read may return fewer bytes than asked for, so offset advances by each count until the
		// array is full. A length of 0 returns an empty array at once.
		for (int offset = 0; offset < length; offset += in.readRange(data, offset, length - offset)) {
		}
		return data;
	}


	private void handlePing(
			LittleEndianInput in) {
		AppLog.notice("ServerClient", this.tag + " handlePing ...............");
		if (this.service != null)
			this.service.onPingAck();
	}

	// Asks the redirect server for the address of the real push server.
	private void requestAddress() throws Exception {
		Socket redirectSocket;
		redirectSocket = new Socket();
		try {
			// The server base address setting names the redirect host, and its port when it has one.
			URI base = URI.create(ContextConfig.serverBase("http://push.appstore.example"));
			// Without a port in the base, 9527 is used; a base with port 8000 connects to 8000
			// instead. The connect gives up after 12000 ms.
			redirectSocket.connect(
					new InetSocketAddress(base.getHost(),
							base.getPort() == -1 ? 9527 : base.getPort()), 12000);
			LittleEndianInput in = new LittleEndianInput(
					new DataInputStream(redirectSocket.getInputStream()));

			LittleEndianDataOutput out = new LittleEndianDataOutput(
					new DataOutputStream(new BufferedOutputStream(
							redirectSocket.getOutputStream(), 4028)));
			// The request frame is 4 bytes: the length itself and command 101, with no payload.
			out.writeShort(4);
			out.writeShort(101);
			out.flush();

			int length = in.readUnsignedShort();

			// The length counts its own two bytes, which have already been consumed.
			int bodyLength = length - 2;
			byte body[] = readBytes(in, bodyLength);

			 
			LittleEndianInput reply = new LittleEndianInput(new DataInputStream(new ByteArrayInputStream(body)));
			int command = reply.readUnsignedShort();
			if (command != 102)
				throw new Exception("not a addr response command: " + command);

			int ip1 = reply.readUnsignedByte();
			int ip2 = reply.readUnsignedByte();
			int ip3 = reply.readUnsignedByte();
			int ip4 = reply.readUnsignedByte();
			int port = reply.readUnsignedShort();
			this.serverIp = new StringBuilder(String.valueOf(ip1)).append(".")
					.append(ip2).append(".").append(ip3).append(".")
					.append(ip4).toString();
			 
			this.serverPort = port;
			AppLog.notice("ServerClient", this.tag + " push real sever: "
							+ this.serverIp + " - " + this.serverPort);
		}  catch (Exception e) {
			throw e;
		}
		finally{
			// The redirect socket is closed whether the lookup succeeded or threw.
			try{
				redirectSocket.close();
			}catch(Exception ignored){
				
			}
		}
	}

	// Push message: id, send time (year-month-day, one skipped byte, hour:minute:second), two skipped ints, UTF-8 body.
	private void handlePush(LittleEndianInput in)
			throws IOException {
		int messageId = in.readInt();
		StringBuilder time = new StringBuilder();
		time
				.append(new StringBuilder(String.valueOf(in
						.readShort())).append("-").toString());
		time
				.append(new StringBuilder(String.valueOf(in
						.readByte())).append("-").toString());
		time
				.append(new StringBuilder(String.valueOf(in
						.readByte())).toString());
		in.readByte();
		time
				.append(" ")
				.append(new StringBuilder(String.valueOf(in
						.readByte())).append(":").toString());
		time
				.append(new StringBuilder(String.valueOf(in
						.readByte())).append(":").toString());
		time
				.append(new StringBuilder(String.valueOf(in
						.readByte())).toString());
		in.readInt();
		
		in.readInt();
		// On a byte-array stream, available is the count of unread bytes, so the body is the
		// remainder of the frame.
		byte[] bodyBytes = new byte[in.available()];
		in.read(bodyBytes);
		String body = new String(bodyBytes, "utf-8");

		if (this.service != null)
			this.service.dispatchMessage(messageId, time.toString(), body);
	}

	private void disconnect() {
		if (this.socket != null) {
			AppLog.notice("ServerClient", this.tag + " disconnect: do close connect");

			// Each close has its own try, so a failure on one still lets the others close.
			try {
				this.input.close();
			} catch (Exception ignored) {
			}
			try {
				this.output.close();
			} catch (Exception ignored) {
			}
			try {
				this.socket.close();
			} catch (Exception ignored) {
			}
			this.input = null;
			this.output = null;
			this.socket = null;
		}

		// The service hears onDisconnected even when no socket was open, such as after a failed
		// redirect lookup, so every failed attempt is reported.
		if (this.service != null)
			this.service.onDisconnected();
	}

	private void sendLogin() throws IOException {
		 
		AppLog.notice("ServerClient", "------------------ uid: " + this.uid);
		// The login frame has a total length of 12, command 1, the uid and a zero int, which
		// matches two shorts and two ints. handleLogin handles the reply.
		this.output.writeShort(12);
		this.output.writeShort(1);
		this.output.writeInt(this.uid);
		this.output.writeInt(0);
		this.output.flush();
	}

	public void shutdown() {
		// The order matters. Clearing running first stops run from retrying, closing the socket
		// makes a blocked read throw, and interrupt wakes the retry sleep. A wait of up to 150 ms
		// then lets the thread end before the service reference is dropped.
		this.running = false;
		disconnect();
		interrupt();

		if (isAlive())
			try {
				join(150L);
			} catch (InterruptedException ignored) {
			}
		this.service = null;
	}

	/**
	 * PushService calls this on a separate thread while run is reading. Before a connection
	 * exists, output is null, so the call throws and the caller logs it. The frame is length 8,
	 * command 2, then the uid.
	 */
	public void sendPing() throws IOException {
		this.output.writeShort(8);
		this.output.writeShort(2);
		this.output.writeInt(this.uid);
		this.output.flush();
	}

	public void run() {
		// Each pass is one connection attempt. The loop condition decrements retryCount before
		// testing it, so starting from 3 it allows three attempts. A successful login resets the
		// count to 3, so a live connection that drops gets three fresh attempts.
		do {
			try {
				
				AppLog.notice("ServerClient", this.tag + " begin connect............");
				if ((!this.running) || (this.service == null)) {
					AppLog.notice("ServerClient", this.tag+ " 无需连接，直接退出.............");
					return;
				}
				this.service.onConnecting();
				AppLog.notice("ServerClient", this.tag+ " 进入重试等待.............");
				// The wait grows with each attempt: retryCount 3 waits 0 ms, 2 waits 2000 ms and 1
				// waits 4000 ms.
				Thread.sleep((3 - this.retryCount) * 2000);
				if (!this.running) {
					AppLog.notice("ServerClient", this.tag
							+ " After sheep - 无需连接，直接退出.............");
					return;
				}
				requestAddress();
				if (!this.running) {
					return;
				}
				this.socket = new Socket();
				this.socket.setKeepAlive(true);
				this.socket.setSoLinger(false, 0);
				// Reads block with no time limit. A dead link is detected instead by PushService's
				// ping timeout, which stops this client.
				this.socket.setSoTimeout(0);
 
				InetSocketAddress localInetSocketAddress = new InetSocketAddress(this.serverIp, this.serverPort);
				this.socket.connect(localInetSocketAddress,12000);
				this.input = new LittleEndianInput(new DataInputStream(this.socket.getInputStream()));
				this.output = new LittleEndianDataOutput(new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream(), 4028)));

				AppLog.notice("ServerClient", this.tag + " connect success...........");
				int messageLength;
				byte[] data;
				if (this.running) {
					sendLogin();

					AppLog.notice("ServerClient", this.tag + " begin read............");
					while (this.running) {

						// Each frame is an unsigned length covering itself, followed by length
						// minus 2 body bytes; a length of 12 reads a 10-byte body.
						messageLength = this.input.readUnsignedShort();
						AppLog.notice("ServerClient", "megLength: " + messageLength);

						data = readBytes(this.input, messageLength - 2);

						 

						 
						 AppLog.notice("ServerClient",this.tag + "data Length: " + data.length);
						 
						 
						 handleCommand(data);

					}
					AppLog.notice("ServerClient", this.tag + " end read............");

				}
			} catch (Exception e) {
				// Socket errors, a socket closed by shutdown and a failed login all end up here.
				AppLog.notice("ServerClient", this.tag + "exception............\n" + e.getMessage());

			}
			// After a shutdown, disconnect has already run, so it is skipped here.
			if (this.running) {
				disconnect();

			}
		} while ((this.running) && (this.service != null)
				&& ((this.retryCount = -1 + this.retryCount) > 0));

		AppLog.notice("ServerClient", this.tag + " exit............");
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
