/*
 * Hosts a game whose frames, sound and input pass through static entry points. onCreate sizes a
 * GameView to the display's long and short sides for the requested orientation and hands that
 * view's bitmap to m.g; drawFrame then copies the bitmap to the surface, and startAudio,
 * writeAudio and stopAudio drive a single streaming AudioTrack. Touch, focus and lifecycle changes
 * are forwarded to m.s as numeric codes. Ads come from an AdMob banner and interstitial and from
 * Chartboost, and are driven through numbered messages on a static handler. All of this state is
 * static and keyed to instance, which is set in onCreate and cleared in onDestroy, so most entry
 * points check it first.
 */
package com.lornelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.airbase.defenderg.R;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d;
import com.google.m;

public class defenderge extends Activity {

	/**
	 * Holds an off-screen bitmap of the game's size; other code writes into it, and drawRect
	 * copies it to the surface only between surfaceCreated and surfaceDestroyed.
	 */
	public final class GameView extends SurfaceView implements SurfaceHolder.Callback { 
        
		private int width;
		private int height; 
		/**
		 * Starts false so no frame is pushed before the surface exists; surfaceCreated sets it and
		 * surfaceDestroyed clears it.
		 */
		private boolean surfaceReady = false; 
		private SurfaceHolder holder; 
		private int pixelFormat; 
		private Bitmap buffer;
    	
        public GameView(Context context, int w, int h,Bitmap.Config cfg) { 
                super(context);                 
                width = w; 
                height = h; 
                // RGB_565 matches the bitmap config onCreate passes in, so the surface and the
                // buffer share one pixel layout.
                pixelFormat = PixelFormat.RGB_565; 
                holder = this.getHolder(); 
                holder.addCallback(this); 
                
                // One bitmap for the view's whole life; getBitmap hands out this same object and
                // every frame is drawn from it.
                buffer=Bitmap.createBitmap(w,h,cfg);
        } 
        
        public Bitmap getBitmap() {
        	return buffer;
        }
        
        // Copies the frame buffer to the locked area of the surface
        public boolean drawRect(int x,int y,int width,int height)
        {        	
	        	if (surfaceReady){ 
	        		// Rect takes left, top, right and bottom, so the width and height arguments
	        		// act as right and bottom edges; drawRect(0,0,800,480) locks an 800x480 area,
	        		// and the whole bitmap is drawn at the origin whatever x and y are.
	        		Canvas canvas = holder.lockCanvas(new Rect(x, y, width, height)); 
		            // lockCanvas gives null when the surface cannot be locked; the frame is then
		            // dropped and false is returned.
		            if (canvas != null){
			            	canvas.drawBitmap(buffer, 0,0, null);
			            	holder.unlockCanvasAndPost(canvas);
			            	return true;
		            }
	        	}
	        	return false; 
         
        } 
        @Override 
        public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {        	
        	// Redraws the full buffer at the view's own size so the last frame reappears after a
        	// resize or format change.
        	drawRect(0,0,this.width,this.height);
        } 
        
        @Override 
        public void surfaceCreated(SurfaceHolder holder) { 
                holder.setFormat(pixelFormat); 
                surfaceReady = true; 
        } 
        
        @Override 
        public void surfaceDestroyed(SurfaceHolder holder) { 
                surfaceReady = false; 
        } 
        
	}

	/**
	 * Wraps at most one streaming AudioTrack, which start opens and stop releases, plus a mute
	 * flag that write checks before each call.
	 */
	public final class AudioOutput
	{
		private final class PlaybackListener 
			implements AudioTrack.OnPlaybackPositionUpdateListener {					    
				/**
				 * Both callbacks only call m.c(); the periodic one fires every notificationPeriod
				 * frames, as set in start.
				 */
				public void	onMarkerReached(AudioTrack track) {
					m.c();
				}
				public void	onPeriodicNotification(AudioTrack track) {
					m.c();
				}
		}		
		
		private PlaybackListener listener = new PlaybackListener();		
		private AudioTrack track;
		/**
		 * While true, write drops samples but still reports them as written.
		 */
		private boolean muted=false;
					
		public AudioOutput()
		{
			
		}
		
		public int start(int samplerate, int channels, int bit, int bufferSize)
		{
			int audioformat,channelcfg;			
			// Calling start again replaces the previous track, so only one track is ever open per
			// AudioOutput; the released one is dropped, so a refused start leaves no track to stop.
			if (track!=null) {
			  track.stop();
			  track.release();
			  track=null;
			}
			// Only 16-bit and 8-bit PCM are accepted; any other depth returns 0 with no track
			// open.
			if (bit==16) {
				audioformat=AudioFormat.ENCODING_PCM_16BIT;
			}
			else
			if (bit==8) {
				audioformat=AudioFormat.ENCODING_PCM_8BIT;
			}
			else
			{
				return 0;
			}
			if (channels==2) {
				channelcfg=AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			}
			else
			if (channels==1) {
				channelcfg=AudioFormat.CHANNEL_CONFIGURATION_MONO;
			}
			else {
				return 0;
			}
			
			int minBuffer=AudioTrack.getMinBufferSize(samplerate, channelcfg, audioformat);
			// Default period in frames. With a fallback buffer of 8192 bytes for stereo 16-bit,
			// the divisor is 2*16*2/8 = 8, so the period is 1024 frames, half the 2048 frames the
			// buffer holds.
			int notificationPeriod=4096;
			if (bufferSize<minBuffer)
			{
				// The smaller fallback buffer size is converted to a per-frame count for the
				// notification period, half the buffer; 4096 is used when the caller's size is
				// accepted.
				notificationPeriod=minBuffer/(channels*bit*2/8);
				bufferSize=minBuffer;
			}										
			// MODE_STREAM means samples arrive in pieces through write; bufferSize is in bytes.
			track = new AudioTrack(AudioManager.STREAM_MUSIC, samplerate, channelcfg, audioformat, bufferSize,
					    AudioTrack.MODE_STREAM);
			track.setPlaybackPositionUpdateListener(listener);
			track.setPositionNotificationPeriod(notificationPeriod);
			// A freshly built track is initialised and reports STOPPED; anything else at this point
			// means construction did not leave it usable, so it is released, dropped and 0 is
			// returned.
			if (track.getState() != AudioTrack.STATE_INITIALIZED
					|| track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
				track.release();
				track=null;
				return 0;
			}
			// Playback starts at once, so write's PLAYING check passes from the first call.
			track.play();
			return 1;
		}
		
		public int write(short[] buffer,int len)
		{
			// When muted or not playing, len is returned as if all were written, so the caller's
			// timing goes on unchanged.
			if (muted || track.getPlayState()!=AudioTrack.PLAYSTATE_PLAYING) {					
			  return len;
			}
			// AudioTrack.write returns the count of shorts written, or a negative error code that
			// is passed straight back.
			return track.write(buffer, 0, len);
		}
		
		public void stop()
		{						
			// Calling stop with no open track just leaves track null.
			if (track!=null)
			{				
				track.stop();
				track.release();				
			}			
			track=null;
		}
		
		public void mute()
		{
			muted=true;
		}
		
		public void unmute()
		{
			muted=false;
		}
	};
	
	/**
	 * Static handle to the live activity; static methods and handler branches test it because they
	 * may run before onCreate or after onDestroy.
	 */
	public static defenderge instance=null;
	/**
	 * pendingInterstitial is set by showInterstitial when nothing is cached. A finished cache then
	 * shows the ad, and a failed one falls back to more apps or an interstitial. A dismissal
	 * started by onBackPressed opens the exit dialog.
	 */
	public ChartboostDelegate chartboostDelegate = new ChartboostDelegate(){
        @Override
        public void didCacheInterstitial(String location) {
            if (pendingInterstitial) {
            	pendingInterstitial=false;
            	Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
            }
        }
        @Override
        public void didFailToLoadInterstitial(String location,CBError.CBImpressionError error) {
        	if (pendingInterstitial) {
        		pendingInterstitial=false;
        		showMoreAppsOrInterstitial();
        	}
        }
        @Override
        public void didDismissInterstitial(String location) {
        	if (exitAfterChartboostAd) {
				exitAfterChartboostAd=false;
				showExitDialog();
			}
        }
        @Override
        public void didDismissMoreApps(String location)
        {
        	if (exitAfterChartboostAd) {
				exitAfterChartboostAd=false;
				showExitDialog();
			}
        }
        @Override
        public void didCacheRewardedVideo(String location) {

        }
        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error) {

        }
        @Override
        public void didDismissRewardedVideo(String location) {

        }
    };

	public static AdView adView = null;
	/**
	 * Set by onBackPressed before a Chartboost interstitial or more-apps screen, so its dismissal
	 * leads to the exit dialog.
	 */
	public static boolean exitAfterChartboostAd=false; 
	@Override
	public void onPause()
    {
      super.onPause();
      Chartboost.onPause(this);
      com.remote.config.RemoteConfig.onPause(this);
      // Pause sends code 5 and resume sends 6, the same codes onWindowFocusChanged sends on focus
      // loss and gain.
      m.s(5,0,0);
    }
	
	@Override
	public void onResume() {		
		super.onResume();		
		Chartboost.onResume(this);
		com.remote.config.RemoteConfig.onResume(this);
		m.s(6,0,0);
	}	
	/**
	 * Runs only while the activity exists and no interstitial object has been made. Once
	 * loadAdMobInterstitial has created one, later calls do nothing, which is why the config
	 * listener sends message 8 instead of 10 at that point.
	 */
	public static void cacheAds() 
	{
        if (instance!=null && interstitialAd==null) {
        	
        	loadAdMobInterstitial();
        	
        	Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
    		Chartboost.cacheMoreApps(CBLocation.LOCATION_MAIN_MENU);
    		Chartboost.cacheRewardedVideo(CBLocation.LOCATION_GAME_SCREEN);
    	}
    		
	}
    // 1/2 hide/show the overlay, 3/6 show ads, 7 exit, 8 load AdMob interstitial,
    // 9 show interstitial, 10 cache ads
    public static Handler handler = new Handler() {
    	@Override
        public void handleMessage(Message msg) {
    		// Each branch tests its target because a message may arrive after onDestroy has
    		// cleared overlay or instance; codes without a branch are ignored.
    		if (msg.what==1) {
    			if (overlay!=null)
    			overlay.setVisibility(View.INVISIBLE);
    		}
    		else
    		if (msg.what==2) {
    			if (overlay!=null)
    	    	overlay.setVisibility(View.VISIBLE);	
    		}  		
    		else
    		if (msg.what==3) {
    			if (instance!=null)  			
    				showAdsNow();			
    		}
    		else
    		if (msg.what==6) {
    			if (instance!=null)  			
    				showAdsNow();			
    		}
    		else
    		if (msg.what==7) {
    			if (instance!=null)  			
    	    		instance.finish();
    		}
    		else    		
    		if (msg.what==8) {
    			if (instance!=null) {
    				loadAdMobInterstitial();
    			}
    		}
    		else
    		if (msg.what==9) {
    			if (instance!=null) {    		
    	    		showInterstitial();
    			}
    		}
    		else
    		if (msg.what==10) {
    			if (instance!=null) {    		
    	    		cacheAds();
    			}
    		}
    	}
    };
    /**
     * Chooses the orientation requested in onCreate and which orientation hides the window in
     * onConfigurationChanged.
     */
    public boolean landscape = true;
    @Override    
    public void onCreate(Bundle savedInstanceState) {	    
	    super.onCreate(savedInstanceState);
	    
	    // The config listener is registered before instance is set, so a load that reports before
	    // that point finds instance null and is ignored.
	    com.remote.config.ConfigSdk.init(appId);
		com.remote.config.RemoteConfig.start(this);
	    
		com.remote.config.RemoteConfig.setListener(new com.remote.config.listener.ConfigListener() {
			@Override
			public void onConfigLoaded() {
				// Remote values replace the placeholder ad ids only when at least one of them is
				// non-empty; caching is then restarted on the main thread through message 10, or,
				// once the interstitial exists and cacheAds would skip it, reloaded under the new id
				// through message 8.
				if (instance!=null) {
					String bannerId=com.remote.config.RemoteConfig.getValue(instance,"ADMOB_BANNER_ID");
				    String interstId=com.remote.config.RemoteConfig.getValue(instance,"ADMOB_FULL_ID");
				    
				    if (bannerId.length()!=0 || interstId.length()!=0)
				    {
				    	bannerAdId = bannerId;
				    	interstitialAdId = interstId;
				    	
				    	// A delay of 0 queues the work on handler instead of running it inside the
				    	// callback.
				    	handler.sendEmptyMessageDelayed(interstitialAd==null ? 10 : 8,0);
				    }
				}				
			}
		});
		
	    instance=this;
	    	   	    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);	    	    
	    
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
	    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);	    
	    
	    Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        
        int gameWidth,gameHeight;
        
        // If the metrics report 1080x1920 while the device is still upright, landscape gives a
        // width of 1920 and a height of 1080, so the buffer fits the requested orientation before
        // rotation.
        if (landscape) {       
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        gameWidth=Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
	        gameHeight=Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
        }
        else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	
	        gameWidth=Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
	        gameHeight=Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
        }
                     
        layout = new FrameLayout(this);
                                        
        int api=Build.VERSION.SDK_INT;                
        Bitmap.Config format=Bitmap.Config.RGB_565;
        
        audio = new AudioOutput();
        
        // The view must exist before m.g, which receives its bitmap.
        gameView = new GameView(this,gameWidth,gameHeight,format);
        
        m.g(api, gameWidth, gameHeight, gameView.getBitmap(),new m());
        layout.addView(gameView);
        
        // The banner lies over the game view at the bottom; it is also the overlay that messages 1
        // and 2 hide and show.
        adView = new AdView(this);
        adView.a(bannerAdId);
        adView.a(new b_2.a_2().a());
        overlay = adView;
        layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        
        Chartboost.startWithAppId(this,
                "YOUR_CHARTBOOST_APP_ID",
                "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.setLoggingLevel(CBLogging.Level.ALL); 
        Chartboost.setDelegate(chartboostDelegate); 
        Chartboost.onCreate(this);
        setContentView(layout);
        // The first ad caching waits 4000 ms after onCreate and then goes through message 10.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                handler.sendEmptyMessageDelayed(10,0);
            }
          }, 4000);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // The window is hidden while the device is in the other orientation; with landscape true, a
      // portrait change hides it until landscape returns.
      if (landscape) {
	      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	  setVisible(true);
	      } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	  setVisible(false);
	      }
      }
      else {
    	  if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	  setVisible(true);
	      } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	  setVisible(false);
	      }
      }
    }
    @Override
    public void onStart() 
    {
      super.onStart();
      Chartboost.onStart(this);
    }
    @Override
    public void onStop() 
    {
      super.onStop();
      Chartboost.onStop(this);
    }	
	@Override    
    public void onDestroy() {    	
		// The banner is released only while overlay is set. Both static references are then
		// cleared, so messages 1 and 2 find null and do nothing.
		if (overlay!=null) {			
			if (adView!=null) {
				adView.a();
				adView=null;
			}
			overlay=null;
		}
		if (interstitialAd!=null) {
			interstitialAd=null;						
		}
	    Chartboost.onDestroy(this);	    	    	    
	    // m.s(7) is sent while instance is still set; once it is cleared, every instance-guarded
	    // entry point does nothing.
	    m.s(7,0,0);
	    instance=null;
	    super.onDestroy();	    	        	    		
	}
	@Override 
    public boolean onTouchEvent(MotionEvent event) { 	    	    	
        // getAction is not masked, so pointer-down and pointer-up actions from extra fingers carry
        // index bits and take the super branch.
        int action=event.getAction(); 
        int x=(int) event.getX();
        int y=(int) event.getY();
        boolean ret=false;
                
        // Native touch events: 1 down, 2 up, 3 move
        if (action==MotionEvent.ACTION_MOVE) { 
        	m.s(3,x,y);
            ret=true;
        } 
        else         	        
        if (action==MotionEvent.ACTION_DOWN) {        	
        	m.s(1,x,y);        	        	
            ret=true;
        } 
        else 
        if (action==MotionEvent.ACTION_UP) {        	
        	m.s(2,x,y);        	
            ret=true;
        } 
        else {
        	ret=super.onTouchEvent(event);
        }
        
        return ret;         
    } 
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret=true;
		
        // The menu key is always consumed (true), even when no ad is cached and nothing appears.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
        	showMoreAppsOrInterstitial();
        }
        else
        {
        	ret=super.onKeyDown(keyCode, event);        	
        }
        
        return ret; 
    }
	@Override
	public void onBackPressed() {	
    	// Chartboost returns true when it handled the back press itself, for example by closing
    	// its open ad.
    	if (Chartboost.onBackPressed())
			return;

    	// Tries, in order, the AdMob interstitial, a Chartboost interstitial, then Chartboost more
    	// apps. Each sets an exit flag so its dismissal opens the exit dialog, and only when none
    	// is available does the dialog open directly.
    	if (interstitialAd!=null && interstitialAd.a()) {
    		exitAfterAdMobAd=true;
    		interstitialAd.b();    			
		}
		else
		if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
			exitAfterChartboostAd=true;
			Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
		}
		else
		if (Chartboost.hasMoreApps(CBLocation.LOCATION_MAIN_MENU)) {
			exitAfterChartboostAd=true;
			Chartboost.showMoreApps(CBLocation.LOCATION_MAIN_MENU);
		}
		else			
    	{
			showExitDialog();
    	}
	}
	/**
	 * When nothing is cached, it marks the request pending and starts caching, so the delegate
	 * shows the ad on arrival or falls back on failure.
	 */
	public static void showInterstitial() 
	{
		if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
			Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);			
		}
		else {
			pendingInterstitial = true;
			Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
		}		
	}	
	/**
	 * More apps is tried first; if neither is cached, nothing is shown.
	 */
	public static void showMoreAppsOrInterstitial() {
		if (instance!=null) {
			if (Chartboost.hasMoreApps(CBLocation.LOCATION_MAIN_MENU)) {
				Chartboost.showMoreApps(CBLocation.LOCATION_MAIN_MENU);
			}
			else
			if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
				Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
			}
		}
	}
	public static void showAdsNow() 
    {
    	if (instance!=null)
    		showMoreAppsOrInterstitial();
    }
	/**
	 * "More" shows ads, the neutral "Yes" finishes the activity and "No" cancels; each button also
	 * closes the dialog.
	 */
	public final void showExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(defenderge.this); 
		builder.setTitle("Are you sure to exit ?"); 
		builder.setIcon(R.drawable.air);
		builder.setPositiveButton("More",new DialogInterface.OnClickListener(){  
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
		    	showAdsNow();
			} 
		}); 
	    builder.setNeutralButton("Yes",new DialogInterface.OnClickListener(){  
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
		    	if (instance!=null)
		    	instance.finish();
			} 
		}); 
	    builder.setNegativeButton("No",new DialogInterface.OnClickListener(){  
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
			    dialog.cancel();				
			} 
		}); 		
	    builder.show();
	}
    @Override 
    public boolean onCreateOptionsMenu(Menu menu) { 
        return true; 
    } 
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) { 
        super.onOptionsItemSelected(item); 
        return true; 
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	// Regaining focus also sends message 2, so an overlay hidden by the "ads" setting
    	// reappears after focus returns.
    	if(hasFocus){
    		m.s(6,0,0);
    		handler.sendEmptyMessageDelayed(2,0);
    	}
    	else{
    		m.s(5,0,0);     		
    	}
    	super.onWindowFocusChanged(hasFocus);
    }
    public static FrameLayout layout=null;
    public static GameView gameView=null;
    public static ProgressDialog progressDialog = null;
    
    public static AudioOutput audio=null;
		
    /**
     * audio is created in onCreate, so these audio calls assume that has already run.
     */
    public static int startAudio(int samplerate, int channels, int bit, int bufferSize) 
    {    	
    	return audio.start(samplerate,channels,bit,bufferSize);        
    }    
    
    public static int writeAudio(short[] buffer,int len) {
    	
    	return audio.write(buffer, len);
    }

    public static void stopAudio()
    {
    	audio.stop();
    }
    
	/**
	 * drawRect's result is dropped; a frame sent while the surface is not ready is lost.
	 */
	public static void drawFrame(int x,int y,int width,int height) 
	{
		if (gameView!=null) {
			gameView.drawRect(x, y, width, height);
		}
	}
	/**
	 * Matching ignores case; "more" queues 6, "showkeypad" 5, "hidekeypad" 4, "exit" 7 and
	 * "showinterstitial" 9, and unknown commands queue nothing. The result is 1 in every case.
	 */
	public static int sendCommand(String command)
	{
		if (command.equalsIgnoreCase("more"))
		{
			if(handler!=null)
				handler.sendEmptyMessageDelayed(6,0);
		}
		else
		if (command.equalsIgnoreCase("showkeypad"))
		{
			if(handler!=null)
				handler.sendEmptyMessageDelayed(5,0);
			return 1;
		}
		else
		if (command.equalsIgnoreCase("hidekeypad"))
		{
			if(handler!=null)
			handler.sendEmptyMessageDelayed(4,0);
			return 1;
		}
		else
		if (command.equalsIgnoreCase("exit"))
		{
			if(handler!=null)
				handler.sendEmptyMessageDelayed(7,0);
		}
		else
		if (command.equalsIgnoreCase("showinterstitial"))
		{
			if(handler!=null)
				handler.sendEmptyMessageDelayed(9,0);
		}
		return 1;
	}
	/**
	 * Names and the values "true" and "false" match regardless of case. Other values change
	 * nothing, and 1 is returned for every name.
	 */
	public static int applySetting(String name, String value)
	{
		if (name.equalsIgnoreCase("score"))
		{
	        Double score=0.0;
    		try {
    			// "12.5" parses to 12.5, while "abc" throws NumberFormatException, which is caught
    			// and turned into 0.
    			score=Double.valueOf(value);
    		}
    		catch(NumberFormatException e) {
    			score= Double.valueOf(0);
    		}	    
 	        handler.sendEmptyMessageDelayed(3,0);
 	        
 	        return 1;
		}
		else
		if (name.equalsIgnoreCase("sound"))
		{
			if (value.equalsIgnoreCase("true")) {
			  audio.unmute();
			}
			else
			if (value.equalsIgnoreCase("false")) {
			  audio.mute();
			}
			return 1;
		}
		else
		if (name.equalsIgnoreCase("ads"))
		{
			if (value.equalsIgnoreCase("true")) {
				if(handler!=null)
				    handler.sendEmptyMessageDelayed(2,0);				
			}
			else
			if (value.equalsIgnoreCase("false")) {
				if(handler!=null)
					handler.sendEmptyMessageDelayed(1,0);
			}			
		}
		else
		if (name.equalsIgnoreCase("url"))
		{	
			// The value is opened as an ACTION_VIEW intent, which needs instance to be set.
			Uri uri=Uri.parse(value);			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			instance.startActivity(intent);			
		}
		return 1;
	}
	/**
	 * Created once by loadAdMobInterstitial and reused for every later load; onDestroy clears it.
	 */
	public static d interstitialAd=null;
	public static String appId="YOUR_CONFIG_APP_ID";
	public static String bannerAdId="YOUR_ADMOB_BANNER_ID";
    public static String interstitialAdId="YOUR_ADMOB_INTERSTITIAL_ID";
    public static boolean exitAfterAdMobAd=false;
    /**
     * Set only when the interstitial object is first made, so the listener's no-argument callback
     * calls b() at most once, for the first load.
     */
    public static boolean showOnLoad=false;
    public static boolean pendingInterstitial=false;
	public static void loadAdMobInterstitial()
	{
		// Ids of four characters or fewer, such as an empty remote value, skip AdMob and go to
		// Chartboost's showInterstitial.
		if (interstitialAdId.length()>4) {
								
		if (interstitialAd==null) {
		   interstitialAd = new d(instance);
		   showOnLoad=true;
		}

		interstitialAd.a(interstitialAdId);
		interstitialAd.a(new b_2.a_2().a());
		
	    // A new listener is attached on every call. a() calls b() on the ad once showOnLoad allows
	    // it; b() opens the exit dialog after a back press or starts a new request; a(int) falls
	    // back to Chartboost.
	    a_2 adListener = new a_2() {
			@Override
	        public void a() {
				if (interstitialAd!=null && interstitialAd.a() && showOnLoad){
	    			interstitialAd.b();
	    			showOnLoad=false;				
	    		}										
			}
			@Override 
			public void b(){
				if(exitAfterAdMobAd){ 
					exitAfterAdMobAd=false; 
				    if (instance!=null) {
				    	instance.showExitDialog(); 
				    }
				 } 
				 else{
					 interstitialAd.a(new b_2.a_2().a()); 
				 } 
			 }
		    @Override
		    public void a(int errorCode) {
		        if (instance!=null)
		    	   showInterstitial();		    	
		    }		      		 
		  };
		  interstitialAd.a(adListener);
		}
		else {
			showInterstitial();
		}
	}
	
	public static View overlay=null;
	
	/**
	 * Each section is its own private preferences file; a missing key gives an empty string, and
	 * instance must be set.
	 */
	public static String loadSetting(String section, String key)
	{		
		SharedPreferences prefs = instance.getSharedPreferences(
	        			section, Context.MODE_PRIVATE);
			
		return prefs.getString(key, "");
	}	
	public static int saveSetting(String section, String key,String value)
	{		
		SharedPreferences prefs = instance.getSharedPreferences(
	        			section, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(key, value);
	    // commit writes synchronously, and its result is ignored because 1 is always returned.
	    editor.commit();
		return  1;  
	}
}
