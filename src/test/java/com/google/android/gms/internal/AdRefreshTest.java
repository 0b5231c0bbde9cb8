/*
 * Robolectric tests of banner ad loading, measured by counting log lines. One starts the gallery
 * unlicensed and checks the first load and its timed refresh; the other drives lj directly and
 * checks load counts against the main looper's virtual clock.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prirevo.clip.AppTestBase;
import com.prirevo.clip.R;
import com.prirevo.clip.actMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The unlicensed gallery shows the banner and loads it; ll keeps one refresh pending. */
public class AdRefreshTest extends AppTestBase {

	/**
	 * Each load shows up as one "Loading ad." line under the Ads tag, so this count is the number
	 * of loads so far in the test.
	 */
	private static long loads() {
		return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.equals("Loading ad.")).count();
	}

	@Test
	public void unlicensedGalleryShowsTheBannerAndRefreshesItEveryMinute() {
		actMain main = start(actMain.class, new Intent(context, actMain.class));
		assertEquals(View.VISIBLE, main.findViewById(R.id.admob).getVisibility());
		assertEquals(1, loads());
		// Advancing the virtual clock by one minute is enough for exactly one refresh to fire,
		// giving a second load.
		idleFor(60000);
		assertEquals(2, loads());
	}

	@Test
	public void onlyOneRefreshIsPendingAndCancelDropsIt() {
		lj manager = new lj();
		z first = new z();
		manager.a.a(first);
		manager.a.a(new z(), 10);
		assertTrue(manager.a.c);
		assertSame(first, manager.a.b);
		idleFor(10);
		// Zero here shows that queuing the later request with a 10 ms delay did not trigger a
		// load.
		assertEquals(0, loads());
		manager.a.a();
		idleFor(120000);
		assertEquals(0, loads());
		manager.a.a(first, 10);
		idleFor(10);
		assertEquals(1, loads());
	}
}
