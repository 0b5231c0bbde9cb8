package com.lantemex;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image files into ImageViews. Files are decoded off the main thread and handed to their
 * views on it. A new request for a view cancels the one before it; requests whose tag is paused
 * wait until the tag is resumed. Called on the main thread.
 */
public final class ImageLoader {
	private static ImageLoader singleton = null;

	final Context context;
	boolean debugging = false;
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final WeakHashMap<ImageView, Action> targets = new WeakHashMap<ImageView, Action>();
	private final Set<Object> pausedTags = new HashSet<Object>();
	private final List<Action> pausedActions = new ArrayList<Action>();

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	/** the one loader of the process **/
	public static synchronized ImageLoader a(Context context) {
		if (singleton == null) {
			singleton = new ImageLoader(context);
		}
		return singleton;
	}

	/** starts a request for an image file **/
	public Request a(File file) {
		return new Request(this, file);
	}

	/** pauses the requests tagged with tag **/
	public void a(Object tag) {
		pausedTags.add(tag);
	}

	/** resumes the requests tagged with tag **/
	public void b(Object tag) {
		if (pausedTags.remove(tag)) {
			Iterator<Action> iterator = pausedActions.iterator();
			while (iterator.hasNext()) {
				Action action = iterator.next();
				if (tag.equals(action.tag)) {
					iterator.remove();
					submit(action);
				}
			}
		}
	}

	void enqueue(Action action) {
		ImageView target = (ImageView) action.target.get();
		Action previous = targets.put(target, action);
		if (previous != null) {
			previous.cancel();
			pausedActions.remove(previous);
		}
		if (action.tag != null && pausedTags.contains(action.tag)) {
			pausedActions.add(action);
		} else {
			submit(action);
		}
	}

	private void submit(final Action action) {
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = action.data.decode();
				mainHandler.post(new Runnable() {
					public void run() {
						deliver(action, bitmap);
					}
				});
			}
		});
	}

	private void deliver(Action action, Bitmap bitmap) {
		if (action.cancelled) {
			return;
		}
		targets.remove(action.target.get());
		if (bitmap == null) {
			action.error();
		} else {
			action.complete(bitmap, LoadedFrom.DISK);
		}
	}
}
