/*
 * Builds an address bar from the comp_title_bar layout with two modes. One is a read-only URL text
 * that reports clicks. The other is an edit field that sends its text on the keyboard's Go action
 * and routes the back key through AddressBarKeyListener. Load progress decides which of the
 * progress bar, spinner, stop and refresh buttons show, and showButtons, set by
 * setControlsVisibility, keeps setProgress from showing the spinner and buttons. editMode decides
 * which text view setUrlText and getUrlText use.
 */
package com.prirevo.browser.comp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevo.clip.R;

public class compBrowserAddressBar extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

	/**
	 * The colors are parsed once and shared by every bar; textColor is applied when URL input is
	 * enabled.
	 */
	private static int textColor = Color.parseColor("#111111");
	private static int hintColor = Color.parseColor("#999999");
	private TextView urlTextView = null;
	private ProgressBar loadingBar = null;
	private ProgressBar loadingCircle = null;
	private ImageView faviconView = null;
	private View readOnlyGroup = null;
	private View editGroup = null;
	private View inputGroup = null;
	private EditText urlEditText = null;
	private Button refreshButton = null;
	private Button stopButton = null;
	private TextView selectMsgView = null;
	private ImageView separatorLine = null;
	private boolean loadComplete = false;
	private boolean enabled = false;
	private boolean editMode = false;
	private boolean showButtons = true;
	/**
	 * Package-private so AddressBarKeyListener can read it; while it is null the Go action sends
	 * nothing and the back key is not consumed.
	 */
	NavigationListener navigationListener = null;
	private UrlClickListener clickListener = null;
	private Bitmap favicon = null;

	public compBrowserAddressBar(Context context) {
		super(context);
		initViews(context);
	}

	public compBrowserAddressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Inflates into this layout and looks up each child once; every later method assumes these
	 * lookups succeeded, so the layout must contain all of these ids.
	 */
	private void initViews(Context context) {
		inflate(context, R.layout.comp_title_bar, this);

		urlTextView = (TextView) findViewById(R.id.txtUrl);
		loadingBar = (ProgressBar) findViewById(R.id.prgLoading);
		loadingCircle = (ProgressBar) findViewById(R.id.prgLoadingCircle);
		faviconView = (ImageView) findViewById(R.id.imgFavicon);

		readOnlyGroup = findViewById(R.id.viewAddressGroupReadOnly);
		editGroup = findViewById(R.id.viewAddressGroupEdit);
		urlEditText = (EditText) findViewById(R.id.txtEditUrl);
		refreshButton = (Button) findViewById(R.id.btnRefresh);
		stopButton = (Button) findViewById(R.id.btnStop);

		inputGroup = findViewById(R.id.inputGroup);
		selectMsgView = (TextView) findViewById(R.id.selectMsg);
		separatorLine = (ImageView) findViewById(R.id.imgSeparateLine1);

		urlTextView.setOnClickListener(this);
		urlEditText.setOnEditorActionListener(this);
	}
	
	public final void setProgress(int progress) {
		// Only the first value under 100 while the bar is hidden switches to the loading state;
		// later values just move the bar.
		if (progress < 100 && loadingBar.getVisibility() == View.GONE) {
			loadingBar.setVisibility(View.VISIBLE);
			if (showButtons) {
				loadingCircle.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.VISIBLE);
			}
			refreshButton.setVisibility(View.GONE);
		}
		loadingBar.setProgress(progress);
		// Only exactly 100 ends loading. For example, 40 shows the bar (and, with showButtons, the
		// spinner and stop button), and a later 100 hides them and shows refresh. A value above
		// 100 leaves the loading views as they are and loadComplete false.
		if (progress == 100) {
			loadingBar.setVisibility(View.GONE);
			loadingCircle.setVisibility(View.GONE);
			stopButton.setVisibility(View.GONE);
			if (showButtons) {
				refreshButton.setVisibility(View.VISIBLE);
			}
			loadComplete = true;
		}
		else {
			loadComplete = false;
		}
	}
	
	public final void setRefreshListener(View.OnClickListener l) {
		refreshButton.setOnClickListener(l);
	}
	
	public final void setStopListener(View.OnClickListener l) {
		stopButton.setOnClickListener(l);
	}
	
	/**
	 * Redirects touch listeners to the URL text view, so touches on the rest of the bar reach no
	 * listener set through this method.
	 */
	@Override
	public void setOnTouchListener(android.view.View.OnTouchListener l) {
		urlTextView.setOnTouchListener(l);
	}
	
	/**
	 * Writes to whichever view editMode makes active; in edit mode the whole text is selected, so
	 * typing replaces it.
	 */
	public final void setUrlText(String url) {
		if (!editMode) {
			urlTextView.setText(url);
		}
		else {
			urlEditText.setText(url);
			urlEditText.selectAll();
		}
	}
	
	public final String getUrlText() {
		String url = "";
		if (!editMode) {
			url = urlTextView.getText().toString();
		}
		else {
			url = urlEditText.getText().toString();
		}
		return url;
	}
	
	/**
	 * Unlike setProgress, this shows the refresh button even when showButtons is false, and it
	 * leaves the progress value unchanged.
	 */
	public final void resetProgress() {
		loadingBar.setVisibility(View.GONE);
		loadingCircle.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
		loadComplete = false;
	}
	
	/**
	 * Until this runs, onClick ignores clicks on the URL text.
	 */
	public final void enableUrlInput() {
		enabled = true;
		urlTextView.setEnabled(true);
		urlTextView.setTextColor(textColor);
	}
	
	/**
	 * Sets editMode, hides the read-only group, shows the edit group, and attaches a fresh
	 * AddressBarKeyListener on each call; no method here clears editMode.
	 */
	public final void enableEditMode() {
		editMode = true;
		if (!editMode) {
			readOnlyGroup.setVisibility(View.VISIBLE);
			editGroup.setVisibility(View.GONE);
		}
		else {
			readOnlyGroup.setVisibility(View.GONE);
			editGroup.setVisibility(View.VISIBLE);
			urlEditText.setOnKeyListener(new AddressBarKeyListener(this));
		}
	}
	
	public final void setNavigationListener(NavigationListener l) {
		navigationListener = l;
	}
	
	public final void setClickListener(UrlClickListener l) {
		clickListener = l;
	}

	@Override
	public void onClick(View v) {
		// Fires only after enableUrlInput, only for the URL text view, and only when a click
		// listener is set.
		if (enabled && v.getId() == urlTextView.getId() && clickListener != null) {
			clickListener.onUrlClick();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		// The Go action is reported as handled even with no listener; the raw text is passed on
		// without normalizing.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			if (navigationListener != null && urlEditText != null && urlEditText.getText() != null) {
				navigationListener.navigateTo(urlEditText.getText().toString());
			}
			ret = true;
		}
		return ret;
	}
	
	public final android.widget.EditText getEditText() {
		return urlEditText;
	}

	/**
	 * Any value other than VISIBLE counts as hidden. For example, GONE hides the input group and
	 * refresh button, clears showButtons so setProgress stops showing the spinner and buttons, and
	 * shows the selection message and separator. The stop button is hidden either way.
	 */
	public final void setControlsVisibility(int visibility) {
		inputGroup.setVisibility(visibility);
		refreshButton.setVisibility(visibility);
		stopButton.setVisibility(View.GONE);
		showButtons = visibility == View.VISIBLE;

		if (visibility == View.VISIBLE) {
			selectMsgView.setVisibility(View.GONE);
			separatorLine.setVisibility(View.GONE);
		}
		else {
			selectMsgView.setVisibility(View.VISIBLE);
			separatorLine.setVisibility(View.VISIBLE);
		}
	}
}
