package com.prirevo.clip;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rate dialog's OK: marks the app as rated and opens its store page. A missing store app ends in a
 * toast.
 */
final class RateClickListener implements DialogInterface.OnClickListener {
	final actBase owner;
	RateClickListener(actBase owner) {
		this.owner = owner;
	}
	public final void onClick(DialogInterface dialogInterface, int which) {
		this.owner.settings.markMarketRated();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.owner.getPackageName()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.owner.startActivity(intent);
		} catch (Exception e) {
			actBase.showToast(e.getMessage());
		}
	}
}
