/*
 * Runs a timed trivia game that follows a script fetched from a web service, using a
 * once-per-second tick. startNewGame fetches the server time and the script on a background task.
 * It works out how many seconds of the game have already passed and starts a Timer that posts
 * gameTick to the UI thread. Each tick advances Global.gameTime and runs every script line stamped
 * with that second: GR, SQ, EB, DB and SI. Those lines show a question, enable answers, grey out
 * wrong answers and score the choice. After the ET second the leaderboard shows and counts down to
 * the NG second, which starts the next game.
 */
package uppercase.trivia;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import tv.ouya.console.api.OuyaController;

import uppercase.trivia.classes.Global;
import uppercase.trivia.classes.WebConnector;

/**
 * Holds one game's state in fields shared by the key handlers and gameTick, which all run on the
 * UI thread.
 */
public class MainActivity extends FlurryActivity {

    /**
     * Top banner image; clearButtons resets it and SI swaps it for the correct or incorrect
     * picture.
     */
    ImageView ivLights;
    /**
     * Rows from getScores, each split on "|" into three fields for display.
     */
    private String[] leaderBoard;

    private Timer gameTimer;	
	/**
	 * Server clock at fetch time; minus gameStartTime it gives the seconds already played.
	 */
	DateTime serverTime;
	
	/**
	 * Script lines of the form code|second|payload, where the payload's fields are separated by
	 * "~".
	 */
	String[] gameScript;
	/**
	 * Twelve-hour clock with an English AM/PM marker. Both the server time and the script's ST line
	 * must match this pattern, or the fetch counts as failed.
	 */
	DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/dd/yyyy hh:mm:ss aa").withLocale(Locale.US);
	private DateTime gameStartTime;
	/**
	 * Index 0 to 3 of the focused answer; the d-pad treats 0 and 1 as the left column and 2 and 3
	 * as the right, with 0 and 2 on top.
	 */
	private int selectedButton = 0;
	
	private LinearLayout llOverscan;
    private LinearLayout llQuestion;
    private LinearLayout llLeaderboard;
    private TextView tvLeaderRight;
    private TextView tvLeaderLeft;
    private TextView tvLeaderBottom;
    
  	TextView tvQuestion;
  	Button btnOne;
  	Button btnTwo;
  	Button btnThree;
  	Button btnFour;
  	
  	private Typeface font;
  	
  	/**
  	 * True from EB until SI; only then do d-pad moves and the O button act on the answers.
  	 */
  	private boolean controllerActive = false;
  	private boolean progressNotify = false;
  	/**
  	 * Second of the ET line; every tick after it shows the leaderboard instead of questions.
  	 */
  	private int endTime = 0;
  	/**
  	 * Keeps submitScores to one call per game end; it is cleared again once gameTime is back
  	 * within endTime.
  	 */
  	private boolean scoresShowing = false;
  	
  	/**
  	 * Points at stake for the current question: 150 at SQ, minus 50 for each DB, so 100 after one
  	 * hint and 50 after two.
  	 */
  	private int pointValue = 0;
  	private boolean choseAnswer = false;
  	private String extraInfo = "";
  	
  	/**
  	 * One-based numbers of the buttons that hold a wrong answer and are still enabled; DB removes
  	 * from this list as it greys them.
  	 */
  	private ArrayList<Integer> activeButtons;
  	
  	/**
  	 * Zero while unanswered, otherwise plus or minus the pointValue at the moment of choosing; SI
  	 * adds it to the score.
  	 */
  	private int answeredCorrectly = 0;
  	
  	private String correctAnswer = "";
  	/**
  	 * The four SQ answers in button order after the rotation, kept until EB writes them onto the
  	 * buttons.
  	 */
  	private String[] answers;
  	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,        
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        font = Typeface.createFromAsset(getAssets(), "Underwood_Etendu_1913.TTF");
        
        OuyaController.init(this);
        
        llOverscan = (LinearLayout) findViewById(R.id.llMainOverscan);
    	Global.loadOverscan(this, llOverscan);

        ivLights = (ImageView) findViewById(R.id.ivLights);
        llQuestion = (LinearLayout) findViewById(R.id.llQuestion);
        llLeaderboard = (LinearLayout) findViewById(R.id.llLeaderboard);
        
        tvLeaderRight = (TextView) findViewById(R.id.tvLeaderRight);
        tvLeaderLeft = (TextView) findViewById(R.id.tvLeaderLeft);
        tvLeaderBottom = (TextView) findViewById(R.id.tvLeaderBottom);
        
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        tvQuestion.setTypeface(font);
        tvQuestion.setTextColor(Color.WHITE);
        
        btnOne = (Button) findViewById(R.id.btnOne);
        btnOne.setTypeface(font);
        btnTwo = (Button) findViewById(R.id.btnTwo);
        btnTwo.setTypeface(font);
        btnThree = (Button) findViewById(R.id.btnThree);
        btnThree.setTypeface(font);
        btnFour = (Button) findViewById(R.id.btnFour);
        btnFour.setTypeface(font);
        
        // The players live in Global so SI can start them; onPause rewinds them and onDestroy
        // releases them.
        Global.mpCorrect = MediaPlayer.create(this, R.raw.correct);
        Global.mpWrong = MediaPlayer.create(this, R.raw.wrong);
        
        // The screen keeps showing the fetch progress until the script arrives and the timer
        // starts.
        startNewGame();

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		// Moves are blocked once an answer is chosen, so the chosen button keeps its selected
		// look.
		if(controllerActive && !choseAnswer){			
			if(keyCode == OuyaController.BUTTON_DPAD_RIGHT){
				// Each direction changes the index at most once; for example, RIGHT from 0 gives
				// 2, and the next check for 1 no longer matches.
				if(selectedButton == 0){
					selectedButton = 2;
				}
				if(selectedButton == 1){
					selectedButton = 3;
				}
			}
			if(keyCode == OuyaController.BUTTON_DPAD_LEFT){
				if(selectedButton == 2){
					selectedButton = 0;
				}
				if(selectedButton == 3){
					selectedButton = 1;
				}
			}
			if(keyCode == OuyaController.BUTTON_DPAD_UP){
				if(selectedButton == 1){
					selectedButton = 0;
				}
				if(selectedButton == 3){
					selectedButton = 2;
				}
			}

			if(keyCode == OuyaController.BUTTON_DPAD_DOWN){
				if(selectedButton == 0){
					selectedButton = 1;
				}
				if(selectedButton == 2){
					selectedButton = 3;
				}				
			}
			refreshButtons();
			
		}
		
        // The O button and the shoulder buttons are read even when answers are locked, and every
        // key still reaches the base class.
        if (keyCode == OuyaController.BUTTON_O) { 
         	ButtonClick();
        }
        
        if (keyCode == KeyEvent.KEYCODE_BUTTON_R1) { 
         	Global.increaseOverscan(this, llOverscan);
        }
        
        if (keyCode == KeyEvent.KEYCODE_BUTTON_L1) { 
         	Global.decreaseOverscan(this, llOverscan);
        }
  
        return super.onKeyDown(keyCode, event);
    }
    
	/**
	 * Gives the button at selectedButton the focused background and the other three the default
	 * one.
	 */
	private void refreshButtons() {
		if(selectedButton == 0){
			btnOne.setBackgroundResource(R.drawable.buttonfocused);
			btnTwo.setBackgroundResource(R.drawable.buttondefault);
			btnThree.setBackgroundResource(R.drawable.buttondefault);
			btnFour.setBackgroundResource(R.drawable.buttondefault);
		}
		else if(selectedButton == 1){
			btnTwo.setBackgroundResource(R.drawable.buttonfocused);
			btnOne.setBackgroundResource(R.drawable.buttondefault);
			btnThree.setBackgroundResource(R.drawable.buttondefault);
			btnFour.setBackgroundResource(R.drawable.buttondefault);
		}
		else if(selectedButton == 2){
			btnThree.setBackgroundResource(R.drawable.buttonfocused);
			btnOne.setBackgroundResource(R.drawable.buttondefault);
			btnTwo.setBackgroundResource(R.drawable.buttondefault);
			btnFour.setBackgroundResource(R.drawable.buttondefault);
		}
		else if(selectedButton == 3){
			btnFour.setBackgroundResource(R.drawable.buttonfocused);
			btnOne.setBackgroundResource(R.drawable.buttondefault);
			btnTwo.setBackgroundResource(R.drawable.buttondefault);
			btnThree.setBackgroundResource(R.drawable.buttondefault);			
		}
	}

	@Override
	protected void onPause(){
		// Before the first fetch ends, gameTimer is null; the exception is swallowed so the pause
		// goes on.
		try{
			gameTimer.cancel();
		}
		catch (Exception ex){}
		
		// Paused and rewound, not stopped: a stopped player cannot start again at the next SI.
		if (Global.mpCorrect.isPlaying()) { Global.mpCorrect.pause(); Global.mpCorrect.seekTo(0); }
		if (Global.mpWrong.isPlaying()) { Global.mpWrong.pause(); Global.mpWrong.seekTo(0); }
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// A game under way goes on from the second at which onPause cancelled its ticks. A
		// cancelled Timer cannot be scheduled again, so a new one takes over.
		if (gameTimer != null){
			gameTimer = new Timer();
			gameTimer.schedule(new TimerTask() {
			    @Override
			    public void run() {
			    	runOnUiThread(gameTick);
			    }
			}, 1000, 1000);
		}
	}

	@Override
	protected void onDestroy(){
		Global.mpCorrect.release();
		Global.mpWrong.release();
		super.onDestroy();
	}
	
	private void startNewGame(){
		
		llQuestion.setVisibility(View.VISIBLE);
		llLeaderboard.setVisibility(View.GONE);
			
		AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				// Maps each progress value from doInBackground to a status line in the question
				// area.
				if (values[0] == 0){
					tvQuestion.setText("Connecting to server...");
				}
				if (values[0] == 1){
					tvQuestion.setText("Joining game...");
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result){
				
	                // If the script holds several ET or ST lines, the last one wins.
	                for (int r = 0; r < gameScript.length; r++){
	                	String[] command = gameScript[r].split("\\|");
	                	if (command[0].equals("ET")){
	                		endTime = Integer.parseInt(command[1]);
	                	}
	                }
				
	                for (int r = 0; r < gameScript.length; r++){
	                	String[] command = gameScript[r].split("\\|");
	                	if (command[0].equals("ST")){
	                		gameStartTime = formatter.parseDateTime(command[1]);
	                	}
	                }
	                
	                // Seconds already played; for example, a server time of 12:00:30 PM with a
	                // start of 12:00:00 PM gives 30, and the first tick then moves to 31.
	                Global.gameTime = (serverTime.getMillis() - gameStartTime.getMillis()) / 1000;
	                // Only a player who joins after second 6 gets the join-in-progress notice.
	                progressNotify = Global.gameTime <= 6;
	                Global.currentScore = 0;
	                try{
	                	// Drops any timer left over from the previous game so that two timers
	                	// never tick at once.
	                	gameTimer.cancel();
	                }
	                catch(Exception ex){}
					
					gameTimer = new Timer();
					 
					gameTimer.schedule(new TimerTask() {
					    @Override
					    public void run() {
					    	runOnUiThread(gameTick);
					    }
					}, 0, 1000);
				}
				else{
                	// Any failure in the fetch or in parsing the server time ends the activity.
                	Toast.makeText(MainActivity.this, "Unable to connect to server, check your internet connection and try again.", Toast.LENGTH_LONG).show();
                	finish();
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					if (Global.webservice == null) {
						Global.webservice = new WebConnector();
					}
					
					publishProgress(0);
					
					// A time string that does not fit the formatter throws, and the catch turns
					// that into false.
					serverTime = formatter.parseDateTime(Global.webservice.fetchTime());
					gameScript = Global.webservice.fetchGame();
					
				} catch (Exception e) {
					return false;
				}
				return true;
			}
		};
		task.execute();	

	}
	
	private void submitScores(){
		
		AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {

			@Override
			protected void onPostExecute(Boolean result) {
				
				// Reads the NG second from the script once the score is sent; gameTick does
				// nothing with the countdown until this sets newGameTime above zero.
				for (int r = 0; r < gameScript.length; r++){
                	String[] command = gameScript[r].split("\\|");
                	if (command[0].equals("NG")){
                		Global.newGameTime = Integer.parseInt(command[1]);
                	}
                }
			}

			@Override
			protected Boolean doInBackground(Void... params) {
					if (Global.webservice == null) {
						Global.webservice = new WebConnector();
					}
				
					// Sends the score and reads the leaderboard back on the worker thread; the
					// result is always false and onPostExecute ignores it.
					Global.webservice.submitScore();
					leaderBoard = Global.webservice.getScores();	
					return false;
			}
		};
		task.execute();	
	}
	
	private Runnable gameTick = new Runnable(){
	    @Override
	    public void run() {
	    	
	    	// The clock advances first, so the script lines run for the new second.
	    	Global.gameTime += 1;
	    	
	    	if (Global.gameTime > endTime){
	    		
	    		if (scoresShowing == false){
	    			scoresShowing = true;
	    			submitScores();
	    			
	    			llQuestion.setVisibility(View.GONE);
	    			llLeaderboard.setVisibility(View.VISIBLE);
	    		}
	    		
				if (Global.newGameTime > 0){
					// Seconds left until the next game; for example, with NG 300 and gameTime 290
					// the text reads 10 seconds.
					long timeDiff = Global.newGameTime - Global.gameTime;
					
					if (timeDiff <= 0){
						// Cleared so that the ticks during the fetch, and the next game's end, wait
						// for the next NG.
						Global.newGameTime = 0;
						startNewGame();
						return;
					}
					
					String rightText = "";
					String leftText = "";
					//Set leader board values
					if (leaderBoard != null && leaderBoard.length > 0){
						//go through 10 records
						for (int lb = 0; lb < 10; lb++){
							try{
								String[] row = leaderBoard[lb].split("\\|");
								
								if (lb < 5){
									leftText += "#" + (lb + 1) + ". " + row[0] + "\t\t" + row[1] + "\t\t" + row[2] + "\r\n";
								}
								else{
									rightText += "#" + (lb + 1) + ". " + row[0] + "\t\t" + row[1] + "\t\t" + row[2] + "\r\n";
								}
								
							}
							catch (Exception ex){
								if (lb < 5){
									leftText += "#" + (lb + 1) + ". " + "\r\n";
								}
								else{
									rightText += "#" + (lb + 1) + ". " + "\r\n";
								}
							}
						}
					}
					
					tvLeaderLeft.setText(leftText);
					tvLeaderRight.setText(rightText);
					String bottomText = "Next game starts in: " + timeDiff + " seconds!";
					tvLeaderBottom.setText(bottomText);
					
					// Blanks and disables the answers each tick while the leaderboard is up.
					clearButtons();
				}
				
	    	}
	    	else{
	    		scoresShowing = false;
	    	}
	    	
    		// Scans the whole script each second; lines stamped with the current second run and
    		// all others fall into the join notice below.
    		for (int r = 0; r < gameScript.length; r++){
    			
    			int commandTime = 0;
    			
    			String[] command = gameScript[r].split("\\|");
    			
    			try{
    				// A second field that is not a number leaves commandTime at 0.
    				commandTime = Integer.parseInt(command[1]);
    			}
    			catch (Exception ex){};
    			
    			if (commandTime == Global.gameTime){
    				
    				// For GR the fields are question number and total; for SQ they are the
    				// question, the correct answer, three other answers and extra info.
    				String[] question = command[2].split("~");
    				
    				if (command[0].equals("GR")){
    					tvQuestion.setText("Get Ready\r\nQuestion " + question[0].trim() + " of " + question[1].trim());
    					clearButtons();
    					questionShowing = true;
    				}
    				
    				else if (command[0].equals("SQ")){
    					tvQuestion.setText(question[0].trim());
    					pointValue = 150;
    					choseAnswer = false;
    					extraInfo = "";
    					
    					activeButtons = new ArrayList<Integer>();


    					answeredCorrectly = 0;
    					
    					clearButtons();
    					
    					// The correct answer is the first answer field; it is trimmed to match the
    					// trimmed button text that ProcessAnswer compares against.
    					correctAnswer = question[1].trim();
    					extraInfo = question[5];
    					//shuffle answers
    					Random generator = new Random( System.currentTimeMillis());
    	                // Rotates the four answers from a random start; for example, cur 3 gives
    	                // question fields 3, 4, 1, 2 and activeButtons [1, 2, 4], because button 3
    	                // holds the correct answer.
    	                int cur = generator.nextInt(4) + 1;
    	                
    	                answers = new String[4];
    	                
    	                for (int i = 0; i < 4; i++) {
    	                	if (cur > 4){
    	                		cur = 1;
    	                	}
    	                	
    	                	answers[i] = question[cur];
    	                	
    	                	if (cur != 1){
    		                	activeButtons.add(i + 1);
    	                	}
    	                	    	                	
    	                	cur++;
    	                }
	                }
    				
    				else if (command[0].equals("EB")){
    					
    					if (questionShowing){
	    					btnOne.setText(answers[0].trim());
	    	                btnOne.setEnabled(true);
	    	                btnTwo.setText(answers[1].trim());
	    	                btnTwo.setEnabled(true);
	    	                btnThree.setText(answers[2].trim());
	    	                btnThree.setEnabled(true);
	    	                btnFour.setText(answers[3].trim());
	    	                btnFour.setEnabled(true);
	    	                controllerActive = true;
	    	                // Focus returns to the first button for each new question.
	    	                selectedButton = 0;
	    	                refreshButtons();
	                	}
    				}
    				
    				else if (command[0].equals("DB")){
    					
    					if (questionShowing){
	    					pointValue = pointValue - 50;
	    					
	    					if (activeButtons.size() > 0){
	    						// Picks one still-enabled wrong answer at random, disables it and
	    						// turns it red; nothing is greyed once the list is empty.
	    						Random rnd = new Random( System.currentTimeMillis());
	    		                int cur = rnd.nextInt(activeButtons.size());
	    		                
			                	int greyButton = activeButtons.get(cur);
			                	
			                	activeButtons.remove(cur);
			                	
			                	if (greyButton == 1)
			                	{
			                		btnOne.setEnabled(false);
		                			btnOne.setTextColor(Color.RED);
			                	}
			                	
			                	if (greyButton == 2)
			                	{
			                		btnTwo.setEnabled(false);
		                			btnTwo.setTextColor(Color.RED);
			                	}
			                	
			                	if (greyButton == 3)
			                	{
			                		btnThree.setEnabled(false);
		                			btnThree.setTextColor(Color.RED);
			                	}
			                	
			                	if (greyButton == 4)
			                	{
			                		btnFour.setEnabled(false);
		                			btnFour.setTextColor(Color.RED);
			                	}
			                	
	    					}
    					
    					}
    				}
    				
    				else if (command[0].equals("SI")){
    					
    					if (questionShowing){
    					
	    					// The signed points are added here, so an unanswered question adds 0
	    					// and a wrong answer subtracts.
	    					Global.currentScore += answeredCorrectly;
	    					
	    					if (answeredCorrectly == 0){
	    						ivLights.setBackgroundResource(R.drawable.gametopdefault);
	    					}
	    					else if (answeredCorrectly > 0) {
	    						Global.mpCorrect.start();
	    						ivLights.setBackgroundResource(R.drawable.gametopcorrect);
	    					}
	    					else if (answeredCorrectly < 0){
	    						Global.mpWrong.start();
	    						ivLights.setBackgroundResource(R.drawable.gametopincorrect);
	    					}
	    					
	    					
	    					tvQuestion.setText(extraInfo);
	    					tvQuestion.invalidate();
	    					
	    					controllerActive = false;
	    					
	    					// The correct answer is marked only when the player picked it; after a
	    					// wrong pick no button is marked.
	    					if (btnOne.getText().equals(correctAnswer) && answeredCorrectly > 0){
	    						btnOne.setBackgroundResource(R.drawable.buttoncorrect);
	    					}
	    					else if (btnTwo.getText().equals(correctAnswer) && answeredCorrectly > 0){
	    						btnTwo.setBackgroundResource(R.drawable.buttoncorrect);
	    					}
	    					else if (btnThree.getText().equals(correctAnswer) && answeredCorrectly > 0){
	    						btnThree.setBackgroundResource(R.drawable.buttoncorrect);
	    					}
	    					else if (btnFour.getText().equals(correctAnswer) && answeredCorrectly > 0){
	    						btnFour.setBackgroundResource(R.drawable.buttoncorrect);
	    					}
	    				}
    					
    				}    				
    			}
    			else{
    				//notify once when joining a game that is already under way
    				if (Global.gameTime > 6 && progressNotify == false){
        				tvQuestion.setText("Joining game in progress...");
        				progressNotify = true;
    				}
    			}
    		}
	    }
	};
	
	/**
	 * Set by the first GR; EB, DB, SI and ProcessAnswer do nothing until it is true.
	 */
	private boolean questionShowing = false;
	/**
	 * Resets all four buttons to blank, black, disabled and unfocused, and puts the banner back to
	 * default.
	 */
	private void clearButtons(){
		btnOne.setText("");
		btnOne.setTextColor(Color.BLACK);
		btnOne.setEnabled(false);
		btnTwo.setText("");
		btnTwo.setTextColor(Color.BLACK);
		btnTwo.setEnabled(false);
		btnThree.setText("");
		btnThree.setTextColor(Color.BLACK);
		btnThree.setEnabled(false);
		btnFour.setText("");
		btnFour.setTextColor(Color.BLACK);
		btnFour.setEnabled(false);
		selectedButton = 0;
		
		btnOne.setBackgroundResource(R.drawable.buttondefault);
		btnTwo.setBackgroundResource(R.drawable.buttondefault);
		btnThree.setBackgroundResource(R.drawable.buttondefault);
		btnFour.setBackgroundResource(R.drawable.buttondefault);
		ivLights.setBackgroundResource(R.drawable.gametopdefault);
	}
	   
    /**
     * Marks the focused button as selected and scores it; selectedButton 0 to 3 maps to buttons 1
     * to 4.
     */
    protected void ButtonClick() {
		// As with the d-pad, only the answers that EB has shown can be chosen.
		if (controllerActive && !choseAnswer){
	    	switch(selectedButton){
		    	case 0 : 
		    		btnOne.setBackgroundResource(R.drawable.buttonselected);
		    		ProcessAnswer(1);
		    		break;
		    	case 1 : 
		    		btnTwo.setBackgroundResource(R.drawable.buttonselected);
		    		ProcessAnswer(2);
		    		break;
		    	case 2 : 
		    		btnThree.setBackgroundResource(R.drawable.buttonselected);
		    		ProcessAnswer(3);
		    		break;
		    	case 3 : 
		    		btnFour.setBackgroundResource(R.drawable.buttonselected);
		    		ProcessAnswer(4);
		    		break;
	    	}
		}
	}
	
	/**
	 * Scores one pick per question: choseAnswer blocks further picks until the next SQ clears it.
	 * For example, with pointValue 100 a right pick stores 100 and a wrong one stores -100.
	 */
	public void ProcessAnswer(int button){

		if (questionShowing && !choseAnswer){
			String selectedAnswer = "";
			
			if (button == 1){
				selectedAnswer = (String) btnOne.getText();
			}
			else if (button == 2){
				selectedAnswer = (String) btnTwo.getText();
			}
			else if (button == 3){
				selectedAnswer = (String) btnThree.getText();
			}
			else if (button == 4){
				selectedAnswer = (String) btnFour.getText();
			}
			
			if (selectedAnswer.equals(correctAnswer)){
				answeredCorrectly = pointValue;
			}
			else{
				answeredCorrectly = -pointValue;
			}
			choseAnswer = true;
		}		
	}
}
