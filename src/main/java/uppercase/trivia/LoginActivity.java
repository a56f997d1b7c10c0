/*
 * Login screen: shows the welcome text, restores the last nickname from default shared preferences
 * and offers Start (ask for a name) or Continue (reuse the saved name), both ending in StartGame.
 * StartGame checks the server on a background thread by fetching and parsing its time, then opens
 * MainActivity or shows an error toast. D-pad left and right move the highlight through
 * selectedButton and refreshButtons, while the shoulder buttons resize the overscan padding
 * through Global.
 */
package uppercase.trivia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import uppercase.trivia.classes.Global;
import uppercase.trivia.classes.WebConnector;

public class LoginActivity extends FlurryActivity {

    /**
     * 0 means the Start button, 1 the Continue button; refreshButtons acts only on these two
     * values.
     */
    private int selectedButton = 0; // Default to the start button

    private Button wContinue;
    private Button wStartButton;
	private LinearLayout llOverscan;
	private Typeface font;
	private TextView title;
	private String titleText = "Welcome to Pub Trivia!\r\n\r\nAnswer thousands of mixed questions in a game just like the ones found in bars and pubs.\r\n" +
			"Earn higher scores with faster answers.\r\n\r\nClick start to begin!";

	/**
	 * The server time must be two-digit month, day, four-digit year, then a 12-hour time with an
	 * English AM/PM marker, whatever the device's language. A reply that fails to parse counts as
	 * no connection.
	 */
	DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/dd/yyyy hh:mm:ss aa").withLocale(Locale.US);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// Full screen (removes the top layer android information)

        // FlurryActivity.onCreate starts the analytics session here, because this instance is a
        // LoginActivity.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);       
        
    	font = Typeface.createFromAsset(this.getAssets(), "Underwood_Etendu_1913.TTF");

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(font);
        title.setTextSize(18);
        title.setTextColor(Color.WHITE);
        title.setText(titleText);
        
        llOverscan = (LinearLayout) findViewById(R.id.llLoginOverscan);
        Global.loadOverscan(LoginActivity.this,llOverscan);
        
        // Get the last used nickname if there is one
        try
        {
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        	// An empty default means no saved nickname; any exception is ignored, leaving
        	// Global.playerName as it was.
        	Global.playerName = prefs.getString("usptPlayerName", "");
        }
        catch(Exception e){}


        wStartButton = (Button)findViewById(R.id.btnStart);
        wStartButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	StartButtonClick();
            }
        });

        wContinue = (Button)findViewById(R.id.btnContinue);
        wContinue.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                        StartGame();
            }
        });

        // With no saved name, Continue is hidden and Start preselected; otherwise Continue shows
        // the trimmed name and starts selected.
        if(Global.playerName.trim().equals(""))
        {
            selectedButton = 0;
            wContinue.setVisibility(View.GONE);
        }
        else
        {
            selectedButton = 1;
            wContinue.setText(Global.playerName.trim());
        }
        
        refreshButtons();    
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Right can select Continue only when a name exists, matching the hidden Continue button.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !Global.playerName.trim().equals(""))  {
            selectedButton = 1;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
        {
         selectedButton = 0;
        }
        if (keyCode == KeyEvent.KEYCODE_BUTTON_R1)
        {
			Global.increaseOverscan(LoginActivity.this,llOverscan);
        }
        if (keyCode == KeyEvent.KEYCODE_BUTTON_L1)
        {
			Global.decreaseOverscan(LoginActivity.this,llOverscan);        	
        }
        // Runs after every key, so the selected button regains focus even after unrelated keys;
        // the event still goes to super, so Back keeps its default handling.
        refreshButtons();
        return super.onKeyDown(keyCode, event);
   }

    private void refreshButtons()
    {
        if (selectedButton == 0) {
            wStartButton.setBackgroundResource(R.drawable.buttonselected);
            wStartButton.requestFocus();
            wContinue.setBackgroundResource(R.drawable.buttondefault);
        } else if (selectedButton == 1) {
            wStartButton.setBackgroundResource(R.drawable.buttondefault);
            wContinue.setBackgroundResource(R.drawable.buttonselected);
            wContinue.requestFocus();
        }
    }

    /**
     * The editor is committed only inside the Ok callback, so lint cannot see the commit in this
     * method.
     */
    @SuppressLint("CommitPrefEdits")
	protected void StartButtonClick()
    {
		final SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);	 
		final SharedPreferences.Editor editor = app_preferences.edit();
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Enter your name:");   
		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		// Each word of the nickname starts with a capital letter.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		input.setText(Global.playerName);
		input.setHint("Enter Nickname");
		alert.setView(input);
		 
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		{
			@Override
		  	public void onClick(DialogInterface dialog, int whichButton) 
			{
				// A blank or whitespace-only entry keeps the saved name and shows a toast; the
				// dialog still closes, so the user must tap Start again.
				if(!input.getText().toString().trim().equals(""))
				{
					Global.playerName = input.getText().toString().trim();
					editor.putString("usptPlayerName", Global.playerName);
					// commit writes synchronously, so the name is stored before the connection
					// check starts.
					editor.commit();

					StartGame();
				}
				else
				{
					Toast.makeText(LoginActivity.this, "Please enter a nickname to continue", Toast.LENGTH_SHORT).show();
				}
		  	}
		});
		 
		alert.show();
    }
    
    private void StartGame()
    {
		// The network call runs in doInBackground off the main thread; onPostExecute runs back on
		// the UI thread, where starting activities and toasts is allowed.
		AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() 
		{

      protected void onPostExecute(Boolean result) 
      {
			    if (result) {
			        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			        startActivity(intent);
			    }
			    else
			    {
					Toast.makeText(LoginActivity.this, "Unable to connect to server, check your internet connection and try again.", Toast.LENGTH_LONG).show();			    	
			    }
			}

			@Override
			protected Boolean doInBackground(Void... params) 
			{
				try
				{
		        	// Created lazily on the first attempt and reused by later calls through the
		        	// shared Global field.
		        	if(Global.webservice == null)
		        	{
		        		Global.webservice = new WebConnector();
		        	}

		        	// Fetching and parsing the server time tests the connection
					publishProgress(0);
					String time = Global.webservice.fetchTime();
					// A reply such as a 24-hour time without an AM/PM marker does not match the
					// pattern and throws, which the catch below turns into false.
					formatter.parseDateTime(time);
					return true;
				}
				catch(Exception e)
				{
			    	// Any failure, whether from the network or from parsing, is reported to the
			    	// user the same way, as no connection.
			    	return false;
				}  
			}
		};				
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once.
		task.execute();		        	        
    }
}
