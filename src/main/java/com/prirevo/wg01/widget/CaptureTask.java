/*
 * Renders a recorded page picture into fixed-height PNG slices for one widget in the background
 * and reports success to a listener. Its inputs arrive as an ordered Object array. It saves the
 * zoom ratio and offset to the widget settings, replaces the widget's cached images with a new set
 * tagged by the current time, then notifies the content provider. The result reaches the main
 * thread through the ListenerHolder passed last.
 */
package com.prirevo.wg01.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.AsyncTask;

import com.prirevo.wg01.scrollablewidget.AppWidgetContentProvider;
import com.prirevo.browser.comp.ListenerHolder;
import com.prirevo.wg01.prefs.AppUtils;
import com.prirevo.wg01.prefs.SnapSizes;
import com.prirevo.wg01.prefs.WidgetPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class CaptureTask extends AsyncTask<Object, Void, Boolean> {

	//the only member is used to communicate with external caller
	ListenerHolder resultHolder;

	@Override
	protected void onPostExecute(Boolean result) {
	    super.onPostExecute(result);
	    
	    // If no listener has been set on the holder by the time the task ends, the result is
	    // dropped.
	    if (resultHolder != null && resultHolder.getListener() != null) {
	    	resultHolder.getListener().onSelectionChanged(result);
	    }
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return renderPages(params);
	}
	
	private Boolean renderPages(Object... params) {
		
		// The order must match the execute call in AppWidgetUpdater.startCapture; a mismatch
		// throws ClassCastException.
		int appWidgetId = (int)params[0];
		WidgetDimensions screenSize = (WidgetDimensions)params[1];
		WidgetPrefs settings = (WidgetPrefs)params[2];
		int clipX = (int)params[3];
		int clipY = (int)params[4];
		int clipWidth = (int)params[5];
		int clipHeight = (int)params[6];
		Picture picture = (Picture)params[7];
		resultHolder = (ListenerHolder)params[8];
		
		final int actualWidth = screenSize.calcSnapshotWidth(settings.getWidgetColumn());
		
		// Scale from picture units to the snapshot width: actualWidth 720 with clipX 600 gives
		// 1.2.
		float zoomRatio = (actualWidth + 0f) / (clipX + 0f) ;
		settings.setSavedZoomRatio(zoomRatio);
        settings.setSavedSnapPosition(clipWidth, clipHeight);
        
        try {
    		File imagePath = new File(AppUtils.getImagePath(appWidgetId, -1, ""));
        	
            //remove all existing cached files
    		if(imagePath.exists()) {
            	String[] listfile = imagePath.list();
				if (listfile != null) {
					for (int i = 0; i < listfile.length; i++) {
						new File(imagePath, listfile[i]).delete();
					}
				}
    		}
    		//remove the image folder too
    		imagePath.delete();
       
    		//use system time to tag this set of images
    		String timeSpan = "" + System.currentTimeMillis();
    		settings.setSavedTimeSpan(timeSpan);
    		
    		final int maxImageHeight = SnapSizes.getSliceHeight();
    		double heightBuilder = 0;
    		// Example: clip percentage 100, clipY 900 and zoom 1.2 give 1080 pixels; with
    		// 500-pixel slices, ceil(2.16) gives 3 images.
    		heightBuilder += (double)settings.getClipPercentage() / 100 * (clipY * zoomRatio);
			int totalImage = (int) Math.ceil(heightBuilder / maxImageHeight);
    		//start slicing
    		Bitmap bitmap = Bitmap.createBitmap(actualWidth, maxImageHeight,
    				Bitmap.Config.ARGB_8888);
            //Create a canvas with the specified bitmap to draw into
            Canvas canvas = new Canvas(bitmap);

            canvas.save();

            // Scaling comes before translating, so the offset is applied in picture units.
            canvas.scale(1, 1);
            canvas.scale(zoomRatio, zoomRatio);
            canvas.translate(-clipWidth + 0F, -clipHeight + 0F);

            // Each slice is maxImageHeight pixels tall on the bitmap, so each step moves that many
            // pixels divided by the zoom in picture units.
            float deltaY = ((float)maxImageHeight) / zoomRatio;
     		//translate each slice and save it
            for (int i = 0; i < totalImage; i ++) {
	            picture.draw(canvas);

	    		//create the output file
	    		FileOutputStream fos = new FileOutputStream(
	    				AppUtils.getImagePath(appWidgetId, i, timeSpan));

	    		// Save the new bitmap
	    		bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);

	    		if (fos != null) {
	    			fos.close();
	    		}

	    		//move to the next slice
				canvas.translate(0F, -deltaY);
				// Fills the bitmap with opaque white after each save, so the previous slice does
				// not show through under the next draw.
				canvas.drawARGB(255, 255, 255, 255);
		    }
            
            //canvas.restore() may throw IllegalStateException
            try {
            	canvas.restore();
            } catch (IllegalStateException e) {
            	
            }
			bitmap.recycle(); //free resource

    		// Reached only after every slice has been written.
    		AppWidgetContentProvider.notifyWidgetChanged(appWidgetId);    		
            return true;
        } catch (FileNotFoundException ex) {
        	ex.printStackTrace();
        } catch (IOException ex) {
        	ex.printStackTrace();
        } catch (Throwable ex) {
        	// Other failures propagate; only file errors reach the false result below.
        	throw ex;
        }
        return false;
	}
}
