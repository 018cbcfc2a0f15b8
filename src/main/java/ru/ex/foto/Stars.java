/*
 * Shows the picture from AppController's cropped field in a zoomable view and lets the user
 * recompress it as JPEG with a slider, rotate it, save it to the PicturesCrope folder as JPEG or
 * PNG, share it, or pass it on to the Crop screen. The static bitmap field is the working image
 * that every action reads. AsyncRatio replaces that image, while AsyncZip only puts its
 * recompressed result in the view and in bm. The slider sets jpegQuality through AsyncZip, and the
 * save dialog sets itemPng through AsyncSave, so these choices carry into later saves and shares.
 * A Handler chain hides the slider panel after a few idle seconds, and seek_hand_stop must run
 * before a new chain starts.
 */
package ru.ex.foto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Stars extends Activity {
	
	
	/**
	 * countSeek shows the slider percentage; mTitle is the save dialog's title view, found by
	 * DialogSeting's constructor.
	 */
	TextView countSeek,mTitle=null;
	SeekBar seekBar;
	LinearLayout linearLayout;
	 /**
	  * These are static so the static activity method can reach them; bitmap is the working image,
	  * and cropped is the picture fetched from AppController.
	  */
	 static Bitmap cropped,bitmap;
	 Bitmap bm,bitmapPng,bms;
	  File file;
	  Context mContext;
	 
	 static Uri position;
	
	/**
	 * This is static so activity() can set its image; it holds the view of the most recently
	 * created Stars.
	 */
	static TouchImageView myImageView;
	
	 /**
	  * Different code writes this value. onCreate and activity() set it to the in-memory KiB, and
	  * AsyncZip sets it to the encoded JPEG size. Every toast shows whichever value was written
	  * last.
	  */
	 static int sizeKb;
	 String timeStamp;
	 /**
	  * CONTENT[0] titles the save dialog and CONTENT[1] heads the saved toast. JAT[1] labels the
	  * slider, and SAVE fills the dialog's list.
	  */
	 static String[] CONTENT,JAT,SAVE;
	 /**
	  * This counts the ticks of the hide timer; seek_hand_stop resets it to zero.
	  */
	 int count=0;
	 /**
	  * This holds 0 for JPEG or 1 for PNG. onCreate also uses its starting value 0 as the slider's
	  * initial progress.
	  */
	 int itemPng = 0;
	 /**
	  * This stays at 100 until the first slider release runs AsyncZip.
	  */
	 int jpegQuality = 100;
	 /**
	  * Only AsyncZip keeps its toast here, so it can cancel the previous result before showing a
	  * new one.
	  */
	 Toast toast;
	 /**
	  * Each task's onPreExecute stores its dialog here, and onPostExecute dismisses whatever
	  * dialog is stored at that time.
	  */
	 ProgressDialog pDialog;
	 Handler handler;
	 Runnable runnable;
	 InputStream isd;
	 OutputStream fOut = null;
	 View v = null;
	 
	ListView lv;
	   SetingAdapter adapter;
	   private AdView adView;
	   private InterstitialAd interstitial;
	   
	   File root;
	   
	   BitmapFactory.Options ops2;
	   /**
	    * Every progress change sets this, and onStopTrackingTouch passes it to saveZip.
	    */
	   int sliderQuality;
	   
	   /**
	    * onZip toggles this together with the panel, and the timer clears it when it hides the
	    * panel.
	    */
	   boolean panelVisible = false;

	/**
	 * Builds the screen: it creates the save folder, loads the string arrays, takes the picture
	 * from AppController, hides the slider panel, loads both ads and shows the picture's size. The
	 * panel starts INVISIBLE with panelVisible false, so the first onZip shows it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liststars);
		
		 // The result of mkdir is not checked, so a folder that already exists simply stays in
		 // place.
		 root = new File(Environment.getExternalStorageDirectory(), "PicturesCrope");
			root.mkdir();
		
		 CONTENT = getResources().getStringArray(R.array.seting);
		JAT = getResources().getStringArray(R.array.jatie);
		SAVE = getResources().getStringArray(R.array.save);
		
        cropped = ((AppController) getApplication()).cropped;
        bitmap = cropped;
      		myImageView = (TouchImageView)findViewById(R.id.CropImageView);
        	myImageView.setImageBitmap(bitmap);
        	linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
        	linearLayout.setVisibility(View.INVISIBLE);
        	seekBar = (SeekBar)findViewById(R.id.seek);
	        countSeek = (TextView)findViewById(R.id.countSeek);
	        
	        seekBar.setMax(100);
            seekBar.setProgress(itemPng);
            // The label shows the slider progress, which is the opposite of the JPEG quality.
            countSeek.setText(JAT[1]+": "+itemPng+"%");
		   
            // This is the in-memory pixel byte count in KiB, so a 1000x1000 ARGB_8888
            // bitmap (4,000,000 bytes) shows as 3906.
            sizeKb = bitmap.getByteCount()/1024;
            
             adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.BANNER);

            // Инициируем ViewGroup и помещаем баннер в Layout
            LinearLayout layout    = (LinearLayout) findViewById(R.id.AdMobADV);
            layout.addView(adView);
	        
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            
           
            
            // Initialize interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
           
            AdRequest adRequesti = new AdRequest.Builder().build();
            interstitial.loadAd(adRequesti);
            
            Toast toast = Toast.makeText(Stars.this,String.format("Size:  %sx%s\n Kb:  %s ", bitmap.getWidth(),
            		  bitmap.getHeight(),sizeKb), Toast.LENGTH_LONG);

			toast.setGravity(Gravity.CENTER, 0,0);
			toast.show();
                      
          //сохранить сжатую кноку.
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
	            public void onStopTrackingTouch(SeekBar seekBar) {
	            	
	            	 saveZip(sliderQuality);
	            	seek_hand_start();
	            }
	            
	 
	            public void onStartTrackingTouch(SeekBar seekBar) {
	            	seek_hand_stop();
	            }
	 
	            public void onProgressChanged(SeekBar seekBar, int progress,
	                    boolean fromUser) {
	            	// The slider runs the other way from JPEG quality: progress 30 gives sliderQuality
	            	// = 70, so a higher slider value means stronger compression.
	            	sliderQuality = 100 - progress;
	            	countSeek.setText(JAT[1]+": "+progress+"%");
	            	
	            }
	        });
		
	}
	
	/**
	 * The runnable reposts the runnable field through the handler field, so the previous chain has
	 * to be stopped first, as onZip and onStartTrackingTouch do. Starting from count 0, the runs
	 * at 1 s through 4 s repost and raise count to 4. The run at 5 s takes the else branch, so the
	 * panel hides about five seconds after the start.
	 */
	public void seek_hand_start(){
		
		// Ticks once a second and hides the panel after four ticks.
		
		handler = new Handler();
	        runnable = new Runnable()
		{
	        	
			@SuppressLint("ClickableViewAccessibility")
			public void run()
			{
				
            	if(count <4){
            		                  		   
             	   handler.postDelayed(runnable, 1000 );
            		                   	   
            	   count++;
            		                       	  
            	}else{
            		// Stopping here also resets count, so the next start counts from zero again.
            		seek_hand_stop();
            	    linearLayout.setVisibility(View.INVISIBLE);
            	    panelVisible = false;
            	}
            	
            		
			}
		};
		
		handler.postDelayed(runnable, 1000 );
	}
	//остановить таймер
	public void seek_hand_stop() {
		
		// Removes pending code execution
        if (handler != null) {
                handler.removeCallbacks(runnable);
                handler.removeMessages(0);
                handler.removeCallbacksAndMessages(null);
                handler = null;
                runnable = null;
         }

		count = 0;
	}
	
	/**
	 * Reloads AppController's picture into the static fields and the last created view, then shows
	 * its size. The work runs on the UI thread because it touches views; context only supplies the
	 * application and the toast.
	 */
	public static void activity(final Activity context) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				cropped = ((AppController) context.getApplication()).cropped;
		        bitmap = cropped;
		        myImageView.setImageBitmap(bitmap);
		        sizeKb = bitmap.getByteCount()/1024;
		        Toast toast = Toast.makeText(context,String.format("Size:  %sx%s\n Kb:  %s ", bitmap.getWidth(),
		        		  bitmap.getHeight(),sizeKb), Toast.LENGTH_SHORT);
		        toast.setGravity(Gravity.CENTER, 0,0);
				toast.show();
				
			}
		});
	}
	
	 /**
	  * The timer is stopped so no pending tick touches the views after destruction. bm, the last
	  * recompressed preview, is recycled together with the working bitmap under the condition
	  * below.
	  */
	 @Override
		 public void onDestroy() {
		        super.onDestroy();
		        seek_hand_stop();
		        
		        displayInterstitial();
		        finish();
		        // AppController still holds the picture that it handed over, and a Stars made anew
		        // (after the device turns) shows it again, so only other bitmaps are recycled.
		        if (bitmap != null && bitmap != ((AppController) getApplication()).cropped) {
		        	bitmap.recycle();
		        	bitmap = null;
		        }
		        
		        if (bm != null) {
		        	bm.recycle();
		        	bm = null;
		        }
		    }
	 /**
	  * The interstitial was requested in onCreate; if it has not finished loading, nothing is
	  * shown.
	  */
	 public void displayInterstitial() {
		    // If Ads are loaded, show Interstitial else show nothing.
		    if (interstitial.isLoaded()) {
		      interstitial.show();
		    }
		  }
	 
	 /**
	  * Opens the dialog titled CONTENT[0], whose list picks JPEG or PNG and starts AsyncSave.
	  */
	 public void onSave(View view) {
	 DialogSeting customizeDialog =new DialogSeting(this);
	 customizeDialog.setTitle(CONTENT[0]);
	 customizeDialog.show();
	 }
	 
	 
	 /**
	  * Toggles the slider panel. Showing it restarts the hide timer from zero, and hiding it stops
	  * the timer. Any exception is swallowed.
	  */
	 @SuppressLint("ClickableViewAccessibility")
	public void onZip(View view) {
		 try {
			 if(panelVisible == false){
				 seek_hand_stop();
				 seek_hand_start();
				 
		    	 linearLayout.setVisibility(View.VISIBLE);
		    	 panelVisible = true;
		     }else{
		    	 seek_hand_stop();
		    	 linearLayout.setVisibility(View.INVISIBLE);
		    	 panelVisible = false;
		     }
		 }catch(Exception e){}
	 }
	 
	 /**
	  * Stores the current working bitmap, including any rotation, in AppController so the Crop
	  * screen can take it. This screen is not finished, so it stays behind Crop.
	  */
	 public void onCrope(View view){
		 view.post(new Runnable() {
	          public void run() {
	                 try{
	                	 
	                	 Toast toast = Toast.makeText(Stars.this,"Loading...", Toast.LENGTH_SHORT);
			        	  toast.setGravity(Gravity.CENTER, 0,0);
			        	  toast.show();
	                 
	                 ((AppController) getApplication()).cropped = bitmap;
	   			  
	   			  Intent intent = new Intent(Stars.this, Crop.class);
	   			  startActivity(intent);
	   			  }catch(Exception e){}
	   		 }
	   		 });
	       
	  
	}
	 /**
	  * Calls onGaler on a newly constructed MainActivity with this view, then closes this screen.
	  * Any exception is swallowed.
	  */
	 public void onGaler(final View view){
		 view.post(new Runnable() {
	          public void run() {
	                 try{
	   			 MainActivity m = new MainActivity();
	   			m.onGaler(view);
	   			finish();
	                 }catch(Exception e){}
	   		 }
	   		 });
	  
	}
	
	 /**
	  * Constructing the task also writes jpegQuality, before execute starts it.
	  */
	 private void saveZip(int quality) {
		 
		 try{
				new AsyncZip(quality).execute();// execute the AsyncTask
		 }catch(Exception e){
				
				
		 }
			
	}
	
	 /**
	  * Builds a preview at the chosen quality. With the slider at 30, the quality is 70, and
	  * sizeKb becomes the size of that JPEG.
	  */
	 class AsyncZip extends AsyncTask<Void, Void, Bitmap> {
		
		public AsyncZip(int quality) {
			
		// This writes the outer jpegQuality, so the last slider value also sets the JPEG quality later
		// used by onPodel and AsyncSave.
		jpegQuality = quality;
		
		}  
		
		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		
		  pDialog = new ProgressDialog(Stars.this);
			pDialog.setMessage("Loading Please wait!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		
		}
		// Re-encodes the image as JPEG with the chosen quality and decodes it back.
		@Override
		protected Bitmap doInBackground(Void... params) {
			
			// It reads the working bitmap and never replaces it, so each release encodes the same
			// source. Releasing at 80 and then at 20 gives quality 80 from the source, not 80
			// applied on top of 20.
			bms = bitmap;
					
					    		
	    		ByteArrayOutputStream blob = new ByteArrayOutputStream();
	    		bms.compress(Bitmap.CompressFormat.JPEG, jpegQuality, blob);
	    			
			byte[] bmpPicByteArray = blob.toByteArray();
			try {
				blob.flush();
				blob.close();
			} catch (IOException e) {
		
				e.printStackTrace();
			}
			// For example, a 250,000-byte JPEG gives 244 here.
			sizeKb = bmpPicByteArray.length/1024;
			
			// bm holds only the newest preview and is overwritten on each run; onDestroy recycles
			// whatever is left in it.
			bm = BitmapFactory.decodeByteArray(bmpPicByteArray,0,bmpPicByteArray.length);
			
			return bm;

		}
	
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			pDialog.dismiss();
			
			myImageView.setImageBitmap(result);
			
			// Cancelling the previous result toast keeps quick successive releases from stacking
			// their toasts.
			if (toast != null) {
				toast.cancel();
				toast = null;
			   }
			toast = Toast.makeText(Stars.this,String.format("Size:  %sx%s\n Kb:  %s ", result.getWidth(),
            		  result.getHeight(),sizeKb), Toast.LENGTH_SHORT);

			toast.setGravity(Gravity.CENTER, 0,0);
			toast.show();
			
		}
		
	 
	 }
	/**
	 * Writes the working bitmap to the app's files directory in the format last chosen in the save
	 * dialog, then opens a share chooser. JPEG uses jpegQuality, while Android's PNG encoder is
	 * lossless and ignores the quality argument. The timestamp has one-second precision, so two
	 * shares in the same second reuse one name, and the second write replaces the first.
	 */
	@SuppressLint("SimpleDateFormat")
	public void onPodel(View view) {
		
		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()); 
		String titolStr = getResources().getString(R.string.otpravit_p);
		  try {
			  // itemPng is the format last chosen in the save dialog: 0 (JPEG) or 1 (PNG).
			  if(itemPng == 0){
				  
				  // openFileOutput places the file in the app's own files directory.
			    	String NewStringFile = "Image_"+timeStamp+".jpg"; //имя файла
			    	FileOutputStream out =  openFileOutput(NewStringFile,Activity.MODE_PRIVATE);
			    	bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
			    	out.close();
			    	
			        	Intent share = new Intent(Intent.ACTION_SEND);
			            share.setType("image/*");
			            share.putExtra(Intent.EXTRA_SUBJECT, NewStringFile);
			            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			            // getFileStreamPath resolves the name in the same directory openFileOutput
			            // wrote to. The read grant lets the receiving app open the content URI.
			            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Stars.this, getPackageName()+".fileprovider", getFileStreamPath(NewStringFile)));
			            startActivity(Intent.createChooser(share,titolStr));
			            
			}
			
			if(itemPng == 1){
				
		    	String NewStringFile = "Image_"+timeStamp+".png"; //имя файла
		    	
				FileOutputStream out =  openFileOutput(NewStringFile,Activity.MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.PNG, jpegQuality, out);
				out.close();
				
				Intent share = new Intent(Intent.ACTION_SEND);
	            share.setType("image/*");
	            share.putExtra(Intent.EXTRA_SUBJECT, NewStringFile);
	            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Stars.this, getPackageName()+".fileprovider", getFileStreamPath(NewStringFile)));
	            startActivity(Intent.createChooser(share,titolStr));
			}
			
			
			} catch (Exception e) {
	            e.printStackTrace();}
	}
	
	 /**
	  * Shows the working bitmap's dimensions with the current sizeKb, which after a recompression
	  * is the JPEG size rather than the in-memory size.
	  */
	 public void onInfo(View view) {
		
		 Toast toast = Toast.makeText(Stars.this,String.format("Size:  %sx%s\n Kb:  %s ", bitmap.getWidth(),
	        		  bitmap.getHeight(),sizeKb), Toast.LENGTH_LONG);

			toast.setGravity(Gravity.CENTER, 0,0);
			toast.show();
		 
	 }
	 
	/**
	 * Saves the image to the PicturesCrope folder and asks the media scanner to index it. The
	 * constructor sets itemPng, so the chosen format also applies to later onPodel shares.
	 */
	class AsyncSave extends AsyncTask<Void, Void, File> {
				
			public AsyncSave(int format) {
				
				itemPng = format;
			}
			@Override
	        protected void onPreExecute() {
	        super.onPreExecute();
	        
	      	  pDialog = new ProgressDialog(Stars.this);
	      		pDialog.setMessage("Loading Please wait!");
	      		pDialog.setIndeterminate(false);
	      		pDialog.setCancelable(true);
	      		pDialog.show();
	        
	        }
			
			@SuppressLint("SimpleDateFormat")
			@Override
			protected File doInBackground(Void... arg0) {
			
				// File names have one-second precision, so two saves of the same format in the
				// same second write to the same file.
				timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()); 
				bitmapPng = bitmap;
				
				String path = String.valueOf(root);
				
				if(itemPng == 0){
		        file = new File(path, "Image_"+timeStamp+".jpg");
		        
		        
				try {
					fOut = new FileOutputStream(file);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}
				// JPEG saves encode the working bitmap at the quality from the last slider
				// release, not the preview shown.
				bitmapPng.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fOut);
				 }
				if(itemPng == 1){
					file = new File(path, "Image_"+timeStamp+".png");
				
				try {
					fOut = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}
				// PNG takes the bitmap shown in the view, which may be the recompressed preview,
				// while JPEG encodes bitmap at quality jpegQuality.
				bitmapPng = ((BitmapDrawable)myImageView.getDrawable()).getBitmap();
				
				bitmapPng.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				
				}
			try {
				fOut.flush();
				fOut.close();
			} catch (Exception e) {}
			
			return file;
		}
			

			@Override
			protected void onPostExecute(File result) {
		        super.onPostExecute(result);
		        
		        
		        pDialog.dismiss();
		        // null: the file could not be opened, so nothing was saved
		        if (result == null) {
		        	return;
		        }
		        
		        // The scan broadcast lets gallery apps find the new file.
		        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			     
			    Uri contentUri = Uri.fromFile(result);
			    mediaScanIntent.setData(contentUri);
			    sendBroadcast(mediaScanIntent);
			 
				
				// The dimensions come from bitmapPng, which is the working bitmap for JPEG or the
				// shown image for PNG. sizeKb is the last value written elsewhere, not the saved
				// file's size.
				Toast toast = Toast.makeText(Stars.this,String.format(CONTENT[1]+"\n"+"Size:  %sx%s"+"\n"+" Kb:  %s ",bitmapPng.getWidth(),
	        		  bitmapPng.getHeight(),sizeKb), Toast.LENGTH_LONG);

				toast.setGravity(Gravity.CENTER, 0,0);
				toast.show();
				
				
	        }
	      
			
	}
	
	
	/**
	 * Presents SAVE as a list: position 0 starts a JPEG save and position 1 starts a PNG save, and
	 * either one closes the dialog. It stores its context, list, adapter and title view in the
	 * outer fields.
	 */
	public class DialogSeting extends Dialog {

		
		public DialogSeting(Context context) {
			super(context);
			
			mContext=context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		      setContentView(R.layout.activity_seting);
		      lv = (ListView)findViewById(R.id.seting);
		      adapter = new SetingAdapter(Stars.this,SAVE);
		      mTitle = (TextView)findViewById(R.id.title);
		      lv.setAdapter(adapter);
			    
			    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        
			        @Override
			        public void onItemClick(AdapterView<?> parent, View view,
			                int position, long id) {
			               
			            if (position == 0 ) {
			            	
			                    		 try{
			                    			 itemPng= 0;
			                    			new AsyncSave(itemPng).execute(); 
			                      	
			                    		 }catch(Exception e){}
			                    	
					           
			            
				           dismiss();
			                  
			           
			           }
			            
			            if (position == 1 ) {
				            	
			            	try{
		                    	itemPng = 1;
		                        new AsyncSave(itemPng).execute();      		 
			        		 }catch(Exception e){}
		                    	
			                  
				           dismiss();
			                  
			           
			           }
			            
			                  			              
			        }
			    });
		}

		/**
		 * mTitle is found in the constructor, so setTitle works as long as it is called after
		 * construction, as onSave does.
		 */
		@Override
		public void setTitle(CharSequence title) {
			super.setTitle(title);
			mTitle.setText(title);
		}	
		
		@Override
		public void setTitle(int titleId) {
			super.setTitle(titleId);
			
			// The resource is resolved through the mContext stored by the constructor.
			mTitle.setText(mContext.getResources().getString(titleId));
		}
			
	}
	
	/**
	 * Each press rotates 90 degrees clockwise, so four presses bring the image back to its first
	 * orientation.
	 */
	public void onRatio(View view) {
		
		try{
			new AsyncRatio().execute(RotateDegrees.ROTATE_90D);
		}catch(Exception e){}
		
	}
	
	/**
	 * Maps each constant to its angle in degrees; onRatio passes only ROTATE_90D.
	 */
	public enum RotateDegrees {


		ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270);
		
		private final int VALUE;
		
		private RotateDegrees(int value) {
			VALUE = value;
		}
		
		public int getValue() {
			return VALUE;
		}
	}

	class AsyncRatio extends AsyncTask <RotateDegrees, Void, Bitmap>{
		
		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		
		  pDialog = new ProgressDialog(Stars.this);
			pDialog.setMessage("Loading Please wait!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		
		}
		
		@Override
		protected Bitmap doInBackground(RotateDegrees... params) {
			
			RotateDegrees degrees = null;
			if (params.length > 0) {
				degrees = params[0];
			}
			
			final int angle = degrees.getValue();
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			
			// A 90-degree turn swaps the sides, so an 800x600 image becomes 600x800, and filtering
			// smooths the result. It replaces the working bitmap, so saves, shares, recompression
			// and Crop then use the rotated image while AppController's object is left unchanged.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			
			return bitmap;
		}

		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			
			// The rotated image replaces any recompressed preview that was shown.
			myImageView.setImageBitmap(result);
			
			pDialog.dismiss();
		       
		}
		

		
	}
}
