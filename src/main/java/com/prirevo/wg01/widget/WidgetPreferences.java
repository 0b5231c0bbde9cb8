/*
 * Settings screen for one widget, opened with its id. onCreate looks up the preferences from the
 * XML, prefixes their keys with the widget id and fills them from WidgetPrefs. While the screen is
 * resumed, onSharedPreferenceChanged updates summaries, reschedules alarms and records which kinds
 * of change happened. onDestroy turns those records into a service update, a provider broadcast or
 * a header refresh. Login is gated by the license or a three-day trial.
 */
package com.prirevo.wg01.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.prirevo.clip.R;
import com.prirevo.clip.actBase;
import com.prirevo.clip.actWidgetClipHelper;
import com.prirevo.clip.actWidgetLogin;
import com.prirevo.wg01.prefs.WidgetPrefs;
import com.prirevo.wg01.scrollablewidget.AppWidgetProviderMain;

import java.util.Date;

import yuku.ambilwarna.widget.AmbilWarnaPreference;

public class WidgetPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private WidgetPrefs settings;
	private PreferenceScreen snapSourcePref = null;
	private PreferenceScreen loginPref = null;
	private CheckBoxPreference autoUpdatePref = null;
	private CheckBoxPreference wifiOnlyPref = null;
	private CheckBoxPreference notifyChangePref = null;
	private AmbilWarnaPreference titleTextColorPref = null;
	private AmbilWarnaPreference titleBgColorPref = null;
	private ListPreference updateIntervalPref = null;
	private ListPreference snapshotAlignPref = null;
	private ListPreference snapshotScalePref = null;
	private ListPreference waitingPagePref = null;
	private ListPreference updatePercentagePref = null;
	private ListPreference clipPercentagePref = null;
	private boolean needsRefresh = false;
	private boolean colorChanged = false;
	private boolean alignmentChanged = false;
	private int widgetId;
	private boolean creatingProject = false;
	private Intent resultIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!actBase.licenseInitialized)
			actBase.isLicensed(this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		Intent intent = getIntent();
		widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		creatingProject = intent.getBooleanExtra("EXTRA_CREATING_PROJECT_FLAG", false);
		// Store empty result to prevent coming back too early.
		resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Until back is pressed with a saved path, the result stays RESULT_CANCELED with the
		// widget id, so leaving any other way counts as a cancel.
		setResult(RESULT_CANCELED, resultIntent);
		// Setup view
		if (widgetId != 0) {
			settings = new WidgetPrefs(this, widgetId);
			// Preferences are looked up by their unprefixed XML keys, which must happen before
			// prefixKey renames them.
			snapSourcePref = (PreferenceScreen) getPreferenceScreen().findPreference(".snap_source");
			loginPref = (PreferenceScreen) getPreferenceScreen().findPreference(".snap_source_login");
			autoUpdatePref = (CheckBoxPreference) getPreferenceScreen().findPreference(".enable_auto_update");
			wifiOnlyPref = (CheckBoxPreference) getPreferenceScreen().findPreference(".update_wifi_only");
			updateIntervalPref = (ListPreference) getPreferenceScreen().findPreference(".update_interval");
			snapshotAlignPref = (ListPreference) getPreferenceScreen().findPreference(".snapshot_aligment");
			snapshotScalePref = (ListPreference) getPreferenceScreen().findPreference(".snapshot_scaletype");
			waitingPagePref = (ListPreference) getPreferenceScreen().findPreference(".waiting_page");
			notifyChangePref = (CheckBoxPreference) getPreferenceScreen().findPreference(".notify_change");
			titleTextColorPref = (AmbilWarnaPreference) getPreferenceScreen().findPreference(".TitleTextColor");
			titleBgColorPref = (AmbilWarnaPreference) getPreferenceScreen().findPreference(".TitleBgColor");
			updatePercentagePref = (ListPreference) getPreferenceScreen().findPreference(".update_percentage");
			clipPercentagePref = (ListPreference) getPreferenceScreen().findPreference(".clip_percentage");
			// Setup source pref intent to open source activity.
			Intent i = new Intent(this, actWidgetClipHelper.class);
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			i.setData(Uri.withAppendedPath(Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
			// Clicking the source entry opens the clip helper for this widget; the login entry is
			// handled in onPreferenceClick instead.
			snapSourcePref.setIntent(i);
			loginPref.setOnPreferenceClickListener(this);
			// Prefix all keys with widget id.
			prefixKey(autoUpdatePref);
			prefixKey(wifiOnlyPref);
			prefixKey(updateIntervalPref);
			prefixKey(snapshotAlignPref);
			prefixKey(snapshotScalePref);
			prefixKey(waitingPagePref);
			prefixKey(notifyChangePref);
			prefixKey(titleTextColorPref);
			prefixKey(titleBgColorPref);
			prefixKey(updatePercentagePref);
			prefixKey(clipPercentagePref);
			// Setup values
			autoUpdatePref.setChecked(settings.isAutoUpdateEnabled());
			wifiOnlyPref.setChecked(settings.isUpdateWifiOnly());
			notifyChangePref.setChecked(settings.isNotifyChange());
			updateIntervalPref.setValue(settings.getUpdateInterval());
			updateIntervalPref.setSummary(updateIntervalPref.getEntry());
			snapshotAlignPref.setValue(settings.getSnapshotAlignment());
			snapshotAlignPref.setSummary(snapshotAlignPref.getEntry());
			snapshotScalePref.setValue(settings.getSnapshotScaleType());
			snapshotScalePref.setSummary(snapshotScalePref.getEntry());
			waitingPagePref.setValue(settings.getWaitingPage());
			waitingPagePref.setSummary(waitingPagePref.getEntry());
			updatePercentagePref.setValue(settings.getUpdatePercentage());
			updatePercentagePref.setSummary(updatePercentagePref.getEntry());
			clipPercentagePref.setValue("" + settings.getClipPercentage());
			clipPercentagePref.setSummary(clipPercentagePref.getEntry() + "%%");
			
			// Preference Color
			titleTextColorPref.forceSetValue(settings.getTitleTextColor());
			titleBgColorPref.forceSetValue(settings.getTitleBgColor());
					
			// Disable Color Customization for Unlicensed Version
			PreferenceCategory colorPref = (PreferenceCategory) findPreference("color_preference");        
	        if (actBase.isLicensed(this)) {
	        	colorPref.setEnabled(true);
	        } else {	        	
	        	colorPref.setEnabled(false);
	        }
		}
	}

	/**
	 * Makes a key widget-specific: widget 42 turns ".update_interval" into "42.update_interval". A
	 * dependency gets the same prefix so it still names a key of this widget. Null preferences are
	 * skipped.
	 */
	private void prefixKey(Preference pref) {
		if (pref != null) {
			String key = widgetId + pref.getKey();
			pref.setKey(key);
			if (pref.getDependency() != null && pref.getDependency().length() > 0) {
				pref.setDependency(widgetId + pref.getDependency());
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Keys are compared against this widget's prefixed keys, so changes to another widget's
		// settings match no branch.
		if (key.equals(updateIntervalPref.getKey())) {
			int intervalValue = Integer.parseInt(updateIntervalPref.getValue());		
			// Unlicensed users cannot go below 15 minutes: the dialog offers the paid version and
			// the value is reset to "15". Writing that value fires this listener again, which then
			// takes the else branch and reschedules.
			if ((!actBase.isLicensed(this)) && (intervalValue < 15)) {
				AlertDialog alertDlg = new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(R.string.only_donation_version_dialog_body)
				.setPositiveButton(R.string.buy_button, new BuyClickListener(this))
				.setNegativeButton(R.string.dialog_cancel, new NoopClickListener(this))
				.create(); 
				alertDlg.show();
				updateIntervalPref.setValue("15");
			} else {
				updateIntervalPref.setSummary(updateIntervalPref.getEntry());
				// Passing -1 makes scheduleUpdate start after a full new interval.
				WidgetHelper.scheduleUpdate(this, widgetId, -1);
			}
		} else if (key.equals(snapshotAlignPref.getKey())) {
            snapshotAlignPref.setSummary(snapshotAlignPref.getEntry());
            // These flags are only acted on in onDestroy, so several edits lead to one update.
            alignmentChanged = true;
		} else if (key.equals(snapshotScalePref.getKey())) {
 			snapshotScalePref.setSummary(snapshotScalePref.getEntry()); 
 			needsRefresh = true;
		} else if (key.equals(autoUpdatePref.getKey())) {
			WidgetHelper.scheduleUpdate(this, widgetId, -1);
		} else if (key.equals(waitingPagePref.getKey())) {
			waitingPagePref.setSummary(waitingPagePref.getEntry());
		} else if (key.equals("launcher_max_column")) {
			// A new column count needs a widget update.
			needsRefresh = true;
		} else if (key.equals(".save_whole_page")) {
			// The whole-page key is compared as-is, without a widget prefix.
			needsRefresh = true;
		} else if (key.equals(titleTextColorPref.getKey()) || key.equals(titleBgColorPref.getKey())) {
			// Either header color needs only the header views redrawn, which happens in onDestroy.
			colorChanged = true;
		} else if (key.equals(updatePercentagePref.getKey())) {
			updatePercentagePref.setSummary(updatePercentagePref.getEntry());
		} else if (key.equals(clipPercentagePref.getKey())) {
 			clipPercentagePref.setSummary(clipPercentagePref.getEntry() + "%%");
		} else if (key.equals(loginPref.getKey())) {
			// The login summary tells whether credentials are stored.
			if (settings.getLoginJson().isEmpty()) {
				loginPref.setSummary(R.string.preference_login_no_credential);
			} else {
				loginPref.setSummary(R.string.preference_login_summary);
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The listener is active only between onResume and onPause, so values set in onCreate
		// trigger no rescheduling.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PreferenceCategory sourceCategory = (PreferenceCategory) findPreference("source_preference");
		// While a project is being created, the source entry is removed. Otherwise, a saved title
		// and URL replace the XML text.
		if (creatingProject) {
			sourceCategory.removePreference(snapSourcePref);
		} else if (!settings.getSaveTitle().isEmpty()) {
			snapSourcePref.setTitle(settings.getSaveTitle());
			snapSourcePref.setSummary(settings.getSavedUrl());
		}

		if (settings.getLoginJson().isEmpty()) {
			loginPref.setSummary(R.string.preference_login_no_credential);
		} else {
			loginPref.setSummary(R.string.preference_login_summary);
		}
		
		//Disable Style Preferences
		PreferenceCategory stylePref = (PreferenceCategory) findPreference("style_preference");
		// The style category is always disabled, whatever the license.
		stylePref.setEnabled(false);

		clipPercentagePref.setSummary(clipPercentagePref.getEntry() + "%%");	
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		// None of the recorded changes are applied while a project is being created.
		if (!creatingProject) {
			// A full update through the service takes precedence over an alignment broadcast, and
			// colors are refreshed in either case. The service still applies its network and
			// wifi-only checks, since this intent marks only the preference source.
			if (needsRefresh) {
				Intent i = new Intent(this, AppWidgetUpdateService.class);
				i.setAction("WIDGET_INTENT_UPDATE");
				i.putExtra("INTENT_FROM_PREFERENCE", true);
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				i.setData(Uri.withAppendedPath(Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
				this.startService(i);
			} else if (alignmentChanged) {
				Intent intent = null;
				// Only a saved widget size of 0 maps to AppWidgetProviderMain; for any other size
				// no broadcast is sent.
				if (settings.getSavedWidgetSize() == 0) {
					intent = new Intent(this, AppWidgetProviderMain.class);
				}
				if (intent != null) {
					// Sends an ACTION_APPWIDGET_UPDATE broadcast addressed to the provider class,
					// carrying just this widget's id.
					intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId});
					this.sendBroadcast(intent);
				}
			}
			if (colorChanged) {
				// refreshWidget rebuilds the header with the new colors read from WidgetPrefs.
				WidgetHelper.refreshWidget(this, settings.getWidgetId());
			} 
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// With no saved path, the RESULT_CANCELED set in onCreate stays and a toast is shown.
		if (!settings.getSavedPath().isEmpty()) {
			this.setResult(RESULT_OK, resultIntent);
		} else {
			Toast.makeText(this, R.string.preference_widget_cancel, Toast.LENGTH_SHORT).show();
		}
		super.onBackPressed();
	}

	/**
	 * Opens the login screen for this widget; the data URI keeps its intent distinct per widget.
	 */
	final void startLogin() {
		Intent i = new Intent(this, actWidgetLogin.class);
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		i.setData(Uri.withAppendedPath(Uri.parse("WebSnap://widget/id/"), String.valueOf(widgetId)));
		startActivity(i); 
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.equals(loginPref)) {
			if (!actBase.isLicensed(this)) {
				// Remaining trial days
				long trialStarted = settings.getLoginTrialStart();
				// The trial counts whole elapsed days from 3. A start 50 hours ago gives 50/24 =
				// 2, leaving 1 day. At 72 hours or more the count is 0 or less and the expired
				// dialog shows. The first click stores the start time and reports all 3 days.
				int trialRemainingDays = 3;
				if (trialStarted > 0) {
					Date now = new Date();
					long nowMilli = now.getTime();					
					long starterMilli = trialStarted;		
					trialRemainingDays = 3 - (int)((nowMilli - starterMilli)/1000/3600/24);
				} else {
					trialStarted = new Date().getTime();
					settings.setLoginTrialStart(trialStarted);
				}
				if (trialRemainingDays > 0) {
					AlertDialog alertDlg = new AlertDialog.Builder(this)
					.setTitle(R.string.preference_dialog_trial_notice)
					.setMessage(String.format(getString(R.string.preference_dialog_trial_message), trialRemainingDays))
					.setPositiveButton(R.string.dialog_ok, new TrialOkClickListener(this))
					.setNegativeButton(R.string.browser_donate_now, new BuyClickListener(this))
					.create(); 
					alertDlg.show();
				} else {
					AlertDialog alertDlg = new AlertDialog.Builder(this)
					.setTitle(R.string.preference_dialog_trial_notice)
					.setMessage(R.string.preference_dialog_trial_expired_message)
					.setPositiveButton(R.string.browser_donate_now, new BuyClickListener(this))
					.setNegativeButton(R.string.dialog_cancel, new CloseClickListener(this))
					.create(); 
					alertDlg.show();
				}
			} else {
				// Licensed users go straight to login without a dialog.
				startLogin();
			}			
		}
		// Returning false leaves the click unmarked as handled, so default preference handling
		// still runs.
		return false;
	}

}
