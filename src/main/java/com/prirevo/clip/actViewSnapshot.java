/*
 * Full-screen viewer for one snapshot image, passed as a two-entry list extra that holds a type
 * and a file path. The image is decoded with subsampling sized to the screen and shown in a
 * zoomable view. Capture-type snapshots get save and delete buttons, which return a PreviewResult
 * list of action and path. Other snapshots show the path as the title and hide those controls.
 * Share sends the file to other apps, and back returns the same result as save.
 */
package com.prirevo.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevo.browser.imagezoom.ImageViewTouch;
import com.prirevo.wg01.data.CacheManager;

import java.util.ArrayList;

public class actViewSnapshot extends actBase implements View.OnClickListener {
	
	Bitmap snapshotBitmap ;
	private ImageViewTouch imageView;
	private ImageView lineImage;
	private ImageView lineImageSecond;
	private ImageView lineImageThird;
	Button saveButton = null;
	Button deleteButton = null;
	Button shareButton = null;
	Intent resultIntent = null;
	String snapshotPath = "";
	String snapshotType = "";
	TextView titleView = null;
	
	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		setContentView(R.layout.layout_act_view_snapshot);
	
		titleView = (TextView) findViewById(R.id.titleText);
		saveButton = (Button) findViewById(R.id.btnSave);
		deleteButton = (Button) findViewById(R.id.btnDelete);
		shareButton = (Button) findViewById(R.id.btnShare);
		
		lineImage = (ImageView) findViewById(R.id.imgLine);  // image
		lineImageSecond = (ImageView) findViewById(R.id.imgLine1);  // image
		lineImageThird = (ImageView) findViewById(R.id.imgLine2);  // image
		
		ArrayList<String> passedResult = getIntent().getStringArrayListExtra("VIEWSNAP");
		// Entry 0 is the type and entry 1 the path; a list with fewer entries throws here.
		snapshotType = passedResult.get(0);
		snapshotPath = passedResult.get(1);
		
		System.gc();
		
		try{ 
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
			int width = display.getWidth();  // deprecated
			int height = display.getHeight();  // deprecated
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        // This first pass, with inJustDecodeBounds set, reads only the size into options and
	        // returns no bitmap.
	        snapshotBitmap = BitmapFactory.decodeFile(snapshotPath, options);
	        // Subsample above four screens of pixels. Example: a 1080x1920 screen gives a limit of
	        // 8,294,400. A 2160x7680 image gives ratios 1 and 2, so inSampleSize is 2. The decoder
	        // rounds other values down to a power of two.
	        if ((options.outWidth * options.outHeight) > (width*height*2*2)) {
	            // bitmap larger than four screens: subsample it
	           int widthRatio = (int)Math.ceil(options.outWidth/(double)(width*2));
	           int heightRatio = (int)Math.ceil(options.outHeight/(double)(height*2));
	           // The larger ratio is used so that both sides fit within twice the screen size.
	           options.inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
	        }
	        options.inJustDecodeBounds = false;
	        // This second pass decodes the pixels with the chosen sample size; a small image keeps
	        // the default size of 1.
	        snapshotBitmap = BitmapFactory.decodeFile(snapshotPath, options);
		} catch( OutOfMemoryError er ) {
			actBase.showMessageRes(R.string.out_of_memory);
			if( CacheManager.getInstance() != null ) {
				CacheManager.getInstance().clearCache();
			}
			finish();
		}
		// imageView was set in onContentChanged, which setContentView triggers.
		imageView.setBitmapRotated(snapshotBitmap, 0, true);
		
		shareButton.setOnClickListener(this);
		
		// Types starting with CAPTURE mark a new capture that can still be saved or deleted.
		if (snapshotType.startsWith("CAPTURE")) {
			titleView.setText(R.string.preview_title);
			saveButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
		} 
		else {
			titleView.setText(snapshotPath);
			saveButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			lineImage.setVisibility(View.GONE);
			lineImageThird.setVisibility(View.GONE);
		}
	}
	
	public void onClick(View v) {
	    ArrayList<String> passFilePath = null;
	    Intent sharingIntent = null; 
	    Uri screenshotUri = null;
		switch (v.getId()) {
	    case R.id.btnSave:
	      // Result list: the action name first, then the path; the caller reads it under
	      // PreviewResult.
	      resultIntent = new Intent();
	      passFilePath = new ArrayList<String>();
	      passFilePath.add("Save");
	      passFilePath.add(snapshotPath);
	      resultIntent.putStringArrayListExtra("PreviewResult",passFilePath);
	      setResult(RESULT_OK, resultIntent);
	      finish();
	      break;
	    case R.id.btnDelete:
	      resultIntent = new Intent();
	      passFilePath = new ArrayList<String>();
	      passFilePath.add("Delete");
	      passFilePath.add(snapshotPath);
	      resultIntent.putStringArrayListExtra("PreviewResult",passFilePath);
	      setResult(RESULT_OK, resultIntent);
	      finish();
	      break;
	    case R.id.btnShare:
	    	 sharingIntent = new Intent(Intent.ACTION_SEND); 
	    	 sharingIntent.setType("image/*");
	    	 // The file URI is built by adding the raw path after the scheme, without encoding.
	    	 screenshotUri = Uri.parse("file://" + snapshotPath);
	    	 sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
	    	 startActivity(sharingIntent);
	    	 break;
	    
	    }
	  }
	  
	  @Override
	  public void onBackPressed() {
		  // Back reports a save, the same result as the save button.
		  resultIntent = new Intent();
	      ArrayList<String> passFilePath = new ArrayList<String>();
	      passFilePath.add("Save");
	      passFilePath.add(snapshotPath);
	      resultIntent.putStringArrayListExtra("PreviewResult",passFilePath);
	      setResult(RESULT_OK, resultIntent);
	      finish();
	      super.onBackPressed();  
	  }
	  
	  public void onContentChanged() {
	      super.onContentChanged();
	      imageView = (ImageViewTouch)findViewById(R.id.imageView2);
	   }
	  
	  @Override
      protected void onDestroy() {
		  // Frees the decoded pixels; the bitmap is null when decoding failed.
		  if (snapshotBitmap != null) snapshotBitmap.recycle();
		  super.onDestroy();
      }

}
