/*
 * Saves a captured Picture off the main thread through the helper's saveCapture. Then, on the main
 * thread, it dismisses the capture dialog. If a path came back, it opens actViewSnapshot for a
 * result and records that path as the preview.
 */
package com.prirevo.clip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Picture;
import java.util.ArrayList;
import android.os.AsyncTask;

final class ImageSaveTask extends AsyncTask<Object, Object, Object> {
    private Context context;
    final actAppClipHelper helper;

    public ImageSaveTask(actAppClipHelper actAppClipHelper, Activity activity) {
        this.helper = actAppClipHelper;
        this.context = activity;
    }

    protected final Object doInBackground(Object... objects) {
        // With fewer than two arguments the result is an empty path, which onPostExecute treats as
        // no capture.
        if (objects.length < 2) {
            return "";
        }
        // Expects a Picture and then a Float. Other argument types throw ClassCastException in the
        // background.
        return this.helper.saveCapture((Picture) objects[0], (Float) objects[1]);

    }

    protected final void onPostExecute(Object result) {
        String capture = (String) result;
        this.helper.captureDialog.dismiss();
        // An empty path, from missing arguments or from an empty saveCapture result, skips the
        // viewer.
        if (capture.length() > 0) {
            // The list passed under the key VIEWSNAP holds "CAPTURE" followed by the saved path;
            // request code 2 marks the result.
            ArrayList<String> snapshot = new ArrayList<String>();
            snapshot.add("CAPTURE");
            snapshot.add(capture);
            Intent intent = new Intent(this.helper, actViewSnapshot.class);
            intent.putStringArrayListExtra("VIEWSNAP", snapshot);
            this.helper.startActivityForResult(intent, 2);
            actAppClipHelper.previewPath = capture;
        }
        // Cleared whether or not a path was saved, which undoes the flag set by
        // AppClipSelectionListener.
        this.helper.regionSelected = false;
    }
}
