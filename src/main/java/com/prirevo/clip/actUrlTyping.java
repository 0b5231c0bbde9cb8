/*
 * Address entry screen that returns a typed or picked location to the activity that started it. It
 * fills the address bar from the UrlTypingValueReturn extra, listens to typing and lists
 * suggestions. navigateTo sets an OK result under the same key, and canGoBack sets a cancelled
 * result. Both then close the screen through onBackPressed.
 */
package com.prirevo.clip;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirevo.framework.BooleanTask;
import com.prirevo.framework.PageInfo;
import com.prirevo.browser.comp.NavigationListener;
import com.prirevo.browser.comp.compBrowserAddressBar;

import java.util.ArrayList;

public class actUrlTyping extends actBase implements AdapterView.OnItemClickListener, NavigationListener {

	private compBrowserAddressBar addressBar = null;
	private ListView suggestionList = null;
	/**
	 * Shared with the suggestion adapter; item clicks read it while holding its lock.
	 */
	ArrayList suggestions = new ArrayList();
	HistoryListAdapter suggestionAdapter = null;
	
	private BooleanTask urlHistory = null;
	private Handler searchHandler = new SuggestionHandler(this);
	private TextWatcher addressWatcher = new UrlTypingWatcher(this);
	
	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_act_url_typing );
		
		addressBar = (compBrowserAddressBar)findViewById( R.id.viewAddressBar );
		addressBar.enableUrlInput();
		addressBar.enableEditMode();
		addressBar.setNavigationListener(this);
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("UrlTypingValueReturn");
		// A missing extra passes null to the address bar.
		addressBar.setUrlText( url );
		
		suggestionList = (ListView) findViewById( R.id.lstUrlSuggession );
		suggestionAdapter = new HistoryListAdapter(this, this, suggestions );
		suggestionAdapter.setNotifyOnChange(true);
		suggestionList.setAdapter(suggestionAdapter);
		
		addressBar.getEditText().addTextChangedListener( addressWatcher );
		suggestionList.setOnItemClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// BACK
		hideVirtualKeyboard( addressBar );
		// The keyboard is hidden first, using the address bar's window token; then the default
		// back handling finishes the screen.
		super.onBackPressed();
	}
	
	 @Override
     protected void onDestroy() {
     	super.onDestroy();
     }

	 @Override
     protected void onPause() {
         super.onPause();
     }

	 @Override
     protected void onResume() {
         super.onResume();
     }
 
	 @Override
 	public void onConfigurationChanged(Configuration newConfig) {
 		super.onConfigurationChanged(newConfig);
 	}
	
	/**
	 * Returns the typed location to the calling activity.
	 * 
	 * @param location
	 *            the url or search text
	 */
	@Override
	public final void navigateTo(final String location) {

      final Intent resultIntent = new Intent();
      resultIntent.putExtra("UrlTypingValueReturn",location);
      // The result is set before onBackPressed finishes the screen, because the caller receives it
      // when the screen finishes.
      setResult(RESULT_OK, resultIntent);

        hideVirtualKeyboard( addressBar.getEditText() );
        onBackPressed();
	}
	
	/** cancels the typing and closes the screen **/
	@Override
	public final boolean canGoBack() {
		setResult(RESULT_CANCELED);
		onBackPressed();
		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		synchronized (suggestions) {
			PageInfo info = (PageInfo) suggestions.get(position);
			// The entry's title field is used as the location.
			addressBar.setUrlText( info.title );
			navigateTo( info.title );
		}
	}
	 
}
