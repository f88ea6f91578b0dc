/*
 * Shows the push-service connection state, with buttons to connect, disconnect and refresh. The
 * page asks for the current state by starting this app's own service with a state-request intent,
 * both on creation and each time it is shown. The answer arrives as message 600, whose Intent
 * carries a state_push string. handleMessage then sets the label and enables the buttons to match.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

public class PushServicePage extends BaseLinearLayout {
	private TextView stateLabel;
	
	
	public PushServicePage(Context context) {
		super(context);
		inflateLayout(R.layout.push_service_view);
		stateLabel=(TextView)findViewById(R.id.stateLabel);
		connectButton=(Button)findViewById(R.id.connectButton);
		connectButton.setOnClickListener(new ToggleClickListener(this));
		disconnectButton=(Button)findViewById(R.id.disconnectButton);
		disconnectButton.setOnClickListener(new PauseClickListener(this));
		reflashButton=(Button)findViewById(R.id.reflashButton);
		// Refresh stays disabled until a connected state is reported.
		reflashButton.setEnabled(false);
		reflashButton.setOnClickListener(new PushStateClickListener(this));

		Intent it=new Intent("com.dorvevo.marketmob.PUSH_REQUIRE_CLIENT_STATE");
		// setPackage limits the intent to this app's package.
		it.setPackage(getContext().getPackageName());
		getContext().startService(it);
	}

	
	Button connectButton;
	Button disconnectButton;
	private Button reflashButton;
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 600) {
			Intent intent=(Intent)msg.obj;
			String state=intent.getStringExtra("state_push");
			
			
			// A missing or unknown state leaves the label unchanged, yet still takes the else
			// branch below, which disables connect.
			if ("connected".equals(state)) {
				stateLabel.setText(R.string.connect_push_server_note);	
			} else if("connecting".equals(state)) {
				stateLabel.setText(R.string.connecting_push_server_note);				
						
			}else if ("disconnected".equals(state)) {
				stateLabel.setText(R.string.disconnect_push_server_note);	
			}

			if ("disconnected".equals(state)) {
				connectButton.setEnabled(true);
				connectButton.setText(R.string.connect_server);
				disconnectButton.setEnabled(false);
				disconnectButton.setText(R.string.disconnected_server);
				reflashButton.setEnabled(false);
			}else {
				if ("connected".equals(state)) {
					disconnectButton.setEnabled(true);
					disconnectButton.setText(R.string.disconnect_server);	
					reflashButton.setEnabled(true);					
				} else if ("connecting".equals(state)) {
					// While connecting, refresh keeps whatever enabled state it already had.
					disconnectButton.setEnabled(false);								
				}
				connectButton.setEnabled(false);
				connectButton.setText(R.string.connected_server);				
			}
		}
		
	}
	@Override
	public void onPageShown(int id) {
		super.onPageShown(id);
		Intent it=new Intent("com.dorvevo.marketmob.PUSH_REQUIRE_CLIENT_STATE");
		it.setPackage(getContext().getPackageName());
		getContext().startService(it);
	}
}
