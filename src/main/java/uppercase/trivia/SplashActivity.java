/*
 * Shows the title image full screen for four seconds, then opens the login screen and finishes
 * itself so that it does not stay behind the login screen in the back stack.
 */
package uppercase.trivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SplashActivity extends FlurryActivity{

	private static final String TAG = "SplashFragment";
	/**
	 * Holds the delayed switch to the login screen so onDestroy can drop it.
	 */
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,        
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_splash);
		super.onCreate(savedInstanceState);
		
		ImageView myImageView = (ImageView) findViewById(R.id.ivSplash);
		myImageView.setImageResource(R.drawable.titlescreen);
		
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {	
				showTitle();
		   }
		}, 4000);
	}

	@Override
	protected void onDestroy() {
		// Left before the four seconds are up, the splash opens no login screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

    /**
     * Starts the login activity with the application context, then closes the splash.
     */
    private void showTitle() {
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
