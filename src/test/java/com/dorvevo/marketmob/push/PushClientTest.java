/*
 * Runs PushService against two loopback server sockets served by one background thread. The first
 * socket answers the client's 4-byte request with a command-102 frame that carries an IPv4 address
 * and the second socket's port. The second socket records the client's 12-byte login, sends a
 * command-6 frame and then a command-3 message. The test points ContextConfig's server base at the
 * first socket, polls until the message appears as a started service, then destroys the service.
 * It then waits until the second socket reads end of stream. The login array carries the values
 * the thread read over to the assertions.
 */
package com.dorvevo.marketmob.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvevo.marketmob.CoreTestApplication;
import com.dorvevo.marketmob.config2.ContextConfig;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The push client asks the redirect server named by the server setting for the push server, logs
 * in there with its uid and hands a pushed message to the service it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class PushClientTest {

	@After
	public void resetServerBase() {
		// The server base is a static setting, so it is cleared after each test to keep one test's
		// loopback port out of the next.
		ContextConfig.setServerBase(null);
	}

	/**
	 * Builds a frame as a little-endian short holding the total length, including the 4-byte
	 * header, then a short command, then the payload. For example, command 102 with a 6-byte
	 * payload gives 0A 00 66 00 followed by the 6 bytes.
	 */
	private static byte[] frame(int command, byte[] payload) {
		ByteBuffer b = ByteBuffer.allocate(4 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) (4 + payload.length)).putShort((short) command).put(payload);
		return b.array();
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Test
	public void clientFindsThePushServerLogsInAndForwardsAPush() throws Exception {
		final ServerSocket redirect = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		final ServerSocket push = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		// Slots 0 to 2 hold the login frame's length, command and int field. Slot 3 holds the byte
		// read after the message was sent, which is -1 once the client closes its socket.
		final int[] login = new int[4];
		new Thread() {
			public void run() {
				try {
					Socket s = redirect.accept();
					new DataInputStream(s.getInputStream()).readFully(new byte[4]);
					s.getOutputStream().write(frame(102, le(6).put(new byte[] { 127, 0, 0, 1 }).putShort((short) push.getLocalPort()).array()));
					s.close();
					Socket p = push.accept();
					// The login frame is read as exactly 12 bytes: a 4-byte header, then an int
					// the test compares with the client_uid extra, then 4 more bytes that it does
					// not check.
					byte[] in = new byte[12];
					new DataInputStream(p.getInputStream()).readFully(in);
					ByteBuffer l = ByteBuffer.wrap(in).order(ByteOrder.LITTLE_ENDIAN);
					login[0] = l.getShort();
					login[1] = l.getShort();
					login[2] = l.getInt();
					OutputStream out = p.getOutputStream();
					out.write(frame(6, le(8).putShort((short) 1).putShort((short) 0).putInt(77).array()));
					byte[] body = "k=com.dorvevo.marketmob.ACTION_SERVICE_PUSH_DOWNLOAD_APP;<data/>".getBytes("utf-8");
					// The payload has 4 + 2 + 6 + 4 + 4 = 20 bytes of fixed fields, then the UTF-8
					// body, which is why the buffer is 20 + body.length. The body's k= part comes
					// back as the started intent's action, and the text after the semicolon comes
					// back as its push_msg_data extra.
					out.write(frame(3, le(20 + body.length).putInt(5).putShort((short) 2026).put(new byte[] { 12, 12, 0, 20, 1, 2 }).putInt(0).putInt(0).put(body).array()));
					out.flush();
					// This blocks until the client sends something or closes, and a closed stream
					// gives -1.
					login[3] = p.getInputStream().read();
				} catch (Exception e) {
				}
			}
		}.start();
		ContextConfig.setServerBase("http://127.0.0.1:" + redirect.getLocalPort());
		Intent connect = new Intent("com.dorvevo.marketmob.PUSH_REQUIRE_CONNECT").putExtra("client_uid", 77);
		// The intent carries uid 77, which the server thread later finds in the login frame.
		ServiceController<PushService> service = Robolectric.buildService(PushService.class, connect).create().startCommand(0, 1);
		Intent pushed = null;
		// Polls for up to 200 × 25 ms = 5 s for the intent that the client starts for the pushed
		// message.
		for (int i = 0; i < 200 && pushed == null; i++) {
			Thread.sleep(25);
			pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		service.destroy();
		// Waits for up to 2 s after destroy for the server thread to see the connection closed.
		for (int i = 0; i < 100 && login[3] == 0; i++)
			Thread.sleep(20);
		assertEquals("the destroyed service's client has hung up", -1, login[3]);
		redirect.close();
		push.close();
		assertEquals(12, login[0]);
		assertEquals(1, login[1]);
		assertEquals(77, login[2]);
		assertNotNull(pushed);
		assertEquals("com.dorvevo.marketmob.ACTION_SERVICE_PUSH_DOWNLOAD_APP", pushed.getAction());
		assertEquals("<data/>", pushed.getStringExtra("push_msg_data"));
		boolean connected = false;
		// Passes if any broadcast carried the state_push extra "connected".
		for (Intent state : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			connected |= "connected".equals(state.getStringExtra("state_push"));
		assertTrue(connected);
	}
}
