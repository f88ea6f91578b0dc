/*
 * Handles the intent for a pushed app download. It parses the JSON extra as a list of app details
 * and takes the first entry. That entry is marked with push type 3 and posted to the application,
 * and then the push sound plays.
 */
package com.dorvevo.marketmob;

import android.content.Intent;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.service.parser.AppDetailListParser;

public class PushDownloadHandler implements IntentHandler 
{
    private AMApplication app;
    private NotificationHandler notifier;
    
    public PushDownloadHandler(AMApplication app)
    {
        this.app = app;
        // The notifier is taken once at construction and used for every intent after that.
        this.notifier = app.getNotifier();
    }
    
    @Override
	public void destroy()
    {
        
    }

	@Override
	public void handleIntent(Intent intent, int what) {
		String action = intent.getAction();
		// Intents with any other action are ignored.
		if("com.dorvevo.marketmob.ACTION_SERVICE_PUSH_DOWNLOAD_APP".equals(action))
		{
			String json = intent.getStringExtra("push_msg_data");
			if(json != null)
			{
				AppDetailListParser parser = new AppDetailListParser();
				try {
					// Failures from decoding, parsing or get(0) on an empty list are caught here;
					// in that case nothing is posted and no sound plays.
					parser.parse(json.getBytes("utf-8"));
					AppDetail detail = (AppDetail) parser.getList().get(0);
					detail.setPushType(3);
					app.postSoftware(detail);
					notifier.playPushSound();
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			}
			
		}
	}
}
