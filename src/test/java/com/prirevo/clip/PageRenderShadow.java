package com.prirevo.clip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stands in for the page renderer, which is the host's part: the page is a 400x400 picture, blue
 * with a red square at (100,100)-(200,200), titled "Example News" and shown at zoom 1 unless a test
 * zooms it.
 */
@Implements(WebView.class)
public class PageRenderShadow extends ShadowWebView {
	static float zoom = 1f;

	@Implementation
	protected Picture capturePicture() {
		Picture picture = new Picture();
		Canvas canvas = picture.beginRecording(400, 400);
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(100, 100, 200, 200);
		canvas.drawColor(Color.RED);
		picture.endRecording();
		return picture;
	}

	@Implementation
	protected String getTitle() {
		return "Example News";
	}

	@Implementation
	protected int getContentHeight() {
		return 400;
	}

	@Implementation
	protected float getScale() {
		return zoom;
	}
}
