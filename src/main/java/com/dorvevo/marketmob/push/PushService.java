/*
 * An Android service that keeps at most one PushClient alive for the uid given in a connect
 * request. It starts the client when the network is connected and stops it when the network drops
 * or a disconnect is requested. Liveness is checked by pings: a repeating alarm or the screen
 * turning on makes schedulePing send a ping and post a timeout to PushHandler, which restarts the
 * client if onPingAck has not arrived. PushClient reports through onConnecting, onConnected,
 * onDisconnected and dispatchMessage, which update PushState, broadcast it and forward push
 * payloads to services in this app.
 */
package com.dorvevo.marketmob.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.SystemClock;

import com.dorvevo.marketmob.AppLog;

public class PushService
extends Service
{
	private PushClient client;
	private PushState state;
	private PushHandler handler;
	private PushReceiver receiver;
	private String networkType;
	private String networkExtra;
	private boolean networkConnected;
	private int clientUid;
	/**
	 * schedulePing resets it, and onPingAck sets it on the client thread; PushHandler reads it
	 * when the ping timeout fires.
	 */
	boolean pingAcked = false;
	/**
	 * Used only to give each client thread a distinct tag.
	 */
	private int threadIndex = 0;

	private void startClient(int uid)
	{
		// A uid of 0 means no connection is wanted, so any running client is only stopped.
		if (uid != 0)
		{
			stopClient();
			client = new PushClient(this, uid, "服务线程："+ this.threadIndex++ +" ");
			client.start();
		}
		else
		{
			stopClient();
		}
	}
	void handleNetworkChange(NetworkInfo networkInfo)
	{
		AppLog.notice("PushService", "parse network.......................networkInfo" + networkInfo);
		// States other than connected and disconnected, such as connecting, change nothing.
		if ((networkInfo == null) || (networkInfo.getState() == NetworkInfo.State.DISCONNECTED))
		{
			this.networkConnected = false;
			this.networkType = " 无 ";
			this.networkExtra = " 无 ";
			stopClient();
		}
		else if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
		{
			this.networkConnected = true;
			this.networkType = networkInfo.getTypeName();
			this.networkExtra = networkInfo.getExtraInfo();
			// Uses the uid from the last connect request. If none has arrived, the uid is 0 and
			// startClient only stops the client.
			startClient(this.clientUid);
		}
	}
	// Sends a ping and reconnects if no reply arrives within the given delay.
	final void schedulePing(int delayMillis)
	{
		try
		{
			AppLog.notice("PushService", "pingServer .........................");
			// A newer ping replaces any pending timeout, so only the latest ping's deadline
			// counts.
			this.handler.removeMessages(-1111);
			final PushClient pinger = this.client;
			this.pingAcked = false;
			// The ping is a socket write, which the main thread, where the alarm arrives, may not do;
			// a ping that fails gets no ack, so the client reconnects after the delay.
			new Thread() {
				public void run() {
					try {
						pinger.sendPing();
					} catch (Exception e) {
						AppLog.notice("PushService", "pingServer error " + e.getMessage());
					}
				}
			}.start();
			// For example, the alarm passes 10000, so if no ack arrives within 10 s, PushHandler
			// stops the client and rechecks the network.
			this.handler.sendEmptyMessageDelayed(-1111, delayMillis);
			return;
		}
		catch (Exception e)
		{
			AppLog.notice("PushService", "pingServer error -> unregisterPing " + e.getMessage());
			// If the ping cannot even be set up, the repeating alarm is cancelled so that no
			// further alarm pings follow.
			cancelPingAlarm();
		}
	}
	
	private void schedulePingAlarm()
	{
		AlarmManager mAlarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		
		Intent i = new Intent();
	    i.setAction("com.dorvevo.marketmob.PING_PUSH_SERVER");
		// Request code 0 and an intent with the same action give an equal PendingIntent here and
		// in cancelPingAlarm. The cancel therefore matches this alarm, and a new setRepeating
		// replaces the old one.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
		
		
		// The first ping comes 900000 ms (15 min) after connecting, then every 15 min after that;
		// ELAPSED_REALTIME alarms do not wake a sleeping device.
		mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 900000L, 900000L, pi);
		
	}
	
	private void cancelPingAlarm()
	{
		AlarmManager mAlarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		
		Intent i = new Intent();
	    i.setAction("com.dorvevo.marketmob.PING_PUSH_SERVER");
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
		
		mAlarmManager.cancel(pi);
		
	}
	
	 final void checkNetwork()
	  {
	    try
	    {
	      // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
	      ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService("connectivity");
	      
	      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	      handleNetworkChange(networkInfo);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	  }
	final void stopClient()
	{
		// Either path yields one state broadcast. With a client, shutdown calls disconnect, which
		// reports onDisconnected; with no client, the state is broadcast directly.
		if (this.client != null)
		{
			this.client.shutdown();
			this.client = null;
		}else{
		  	broadcastState();
		}
	}
	
	public void onDisconnected() {
		this.state.setLastDisconnectTime(System.currentTimeMillis());
		// Session time counts only if the client had reached connected. For example, connecting at
		// 1000 and disconnecting at 61000 adds 60000 to the total and raises the maximum if it is
		// larger. A failed attempt, still in connecting, adds 0.
		long inlineTime = "connected".equals(this.state.getState()) ? this.state.getLastDisconnectTime() - this.state.getLastConnectTime() : 0;
		if (inlineTime > this.state.getMaxInline()) {
			this.state.setMaxInline(inlineTime);
		}
		this.state.setTotalInline(inlineTime + this.state.getTotalInline());
		this.state.setState("disconnected");
		broadcastState();
		// The ping alarm runs only while connected.
		cancelPingAlarm();
	}

	// The message info has the form "<key>=<action>;<data>"; the data is forwarded to the service for that action.
	public void dispatchMessage(int messageId, String time, String info) {
		try {
			AppLog.notice("PushService", "receveMsg time:" + time + " \ninfo:"+ info);
			
			
		  
			// For example, k=com.a.SYNC;xyz gives the action com.a.SYNC and the body xyz. If the
			// semicolon or the equals sign is missing, parsing throws and the message is only
			// logged and dropped.
			int firstSign = info.indexOf(";");
			String action = info.substring(0,firstSign).split("=")[1];
			String body =info.substring(firstSign+1);
			
			AppLog.notice("PushService", "receveMsg pushMark:" + action + " \ndata:"+ body);
		  
			Intent startIntent = new Intent(action);
			// Limits the intent to this app's package.
			startIntent.setPackage(getPackageName());
			startIntent.putExtra("push_msg_data", body);

	        startService(startIntent);  
				 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onConnected() {
		this.state.setLastConnectTime(System.currentTimeMillis());
		this.state.setState("connected");
		broadcastState();
		// The repeating ping alarm starts only after a successful login.
		schedulePingAlarm();
	}
	public void onConnecting() {
		this.state.setState("connecting");
		broadcastState();
	}
	public void onPingAck() {
		this.pingAcked = true;
	}
	
	public void broadcastState(){
		Intent localIntent = new Intent("com.dorvevo.marketmob.ACTION_PUSH_CLIENT_STATE");
		localIntent.putExtra("state_push", this.state.getState());
		// A connecting broadcast carries only the state.
		if ("connecting".equals(this.state.getState())){
			sendBroadcast(localIntent);
			return;
		}
		long l = 0L;
		// The stored total excludes the live session, so its length so far is added here. A total
		// of 60000 while connected for 5000 ms is sent as 65000, and the maximum sent is the
		// larger of the stored one and 5000.
		if ("connected".equals(this.state.getState())) {
			l = System.currentTimeMillis() - this.state.getLastConnectTime();
		}
		localIntent.putExtra("state_push_total_inline", this.state.getTotalInline() + l);
		localIntent.putExtra("state_push_max_inline", this.state.getMaxInline() >= l ? this.state.getMaxInline() : l);
		localIntent.putExtra("state_push_last_inline", this.state.getLastConnectTime());
		localIntent.putExtra("state_push_last_outline", this.state.getLastDisconnectTime());
		sendBroadcast(localIntent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		AppLog.notice("PushService", "onBind....................");
		
		// Binding is not supported; the service is driven by start intents.
		return null;
	}
	
	@Override
	public void onCreate() {
		AppLog.notice("PushService", "++++++++++++++++++++++++++ onCreate");
		// The handler and state must exist before the receiver is registered, because its
		// callbacks use both. The handler is created here, so its messages run on the thread that
		// calls onCreate.
		this.handler = new PushHandler(this);
		this.state = new PushState();
		this.state.setState("disconnected");
		this.receiver = new PushReceiver(this,this);
		 
		 
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		localIntentFilter.addAction("com.dorvevo.marketmob.PING_PUSH_SERVER");
		localIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(this.receiver, localIntentFilter);
		 
	}
	
	@Override
	public void onDestroy() {
		AppLog.notice("PushService", "onDestroy................");

		if (this.receiver != null) {
			unregisterReceiver(this.receiver);
		}
		
		cancelPingAlarm();
		stopClient();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null)
		{
			String action = intent.getAction();
			
			
			AppLog.notice("PushService", "onStart action: " + action);
			if ("com.dorvevo.marketmob.PUSH_REQUIRE_CONNECT".equals(action))
			{
				// A non-zero uid starts a client only if the network is connected now. Otherwise a
				// later connectivity broadcast starts it.
				this.clientUid = intent.getIntExtra("client_uid", 0);
				
				AppLog.notice("PushService", "service onStart  ------------------ uid: " + this.clientUid);
				
				if (this.clientUid != 0)
				{
					checkNetwork();
				}
				else
				{
					// With uid 0 nothing connects; the current state is still broadcast so the
					// sender gets a reply.
					broadcastState();
					AppLog.notice("PushService", "PUSH_REQUIRE_CONNECT 时必须设置非零CLIENT_UID。 收到CLIENT_UID=" + this.clientUid);
				}
			}
			else if ("com.dorvevo.marketmob.PUSH_REQUIRE_DISCONNECT".equals(action))
			{
				stopClient();
			}
			else if ("com.dorvevo.marketmob.PUSH_REQUIRE_CLIENT_STATE".equals(action))
			{
				broadcastState();
			}
		}
	}
}
