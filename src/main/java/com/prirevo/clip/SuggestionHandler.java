/*
 * Handler that, on message code 8197, replaces actUrlTyping's suggestion list with the PageInfo
 * list carried in the message and refreshes the suggestion adapter; it ignores other codes.
 */
package com.prirevo.clip;

import android.os.Handler;
import android.os.Message;

import com.prirevo.framework.PageInfo;

import java.util.ArrayList;

final class SuggestionHandler extends Handler {
	final actUrlTyping actUrlTyping;
	
	SuggestionHandler(actUrlTyping urlTyping) { this.actUrlTyping = urlTyping; }
	public final void handleMessage(Message message) {
		switch (message.what)
		{
			// Suggestions ready
			case 8197:
				// Holding the list's lock keeps the clear and addAll together with respect to
				// other code that synchronizes on suggestions.
				synchronized (actUrlTyping.suggestions)
				{
					// Extract results
					ArrayList<PageInfo> entries = (ArrayList<PageInfo>) message.obj;
					
					// Clear existing items
					actUrlTyping.suggestions.clear();
					
					// Add results to ongoing list
					actUrlTyping.suggestions.addAll(entries);
					
					// Refresh 
					actUrlTyping.suggestionAdapter.notifyDataSetChanged();

				}
				break;
		}
	}
}
