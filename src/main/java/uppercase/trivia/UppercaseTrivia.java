/*
 * Runs a timed four-choice trivia game in one Android activity. A splash screen and a title screen
 * lead to an intro screen, a name prompt starts a game, and a final scores screen shows a high
 * score table stored on the device. Questions come from a bundled raw text file. FetchGame picks
 * ten of them at random and turns them into a script of timed commands, and a Timer fires once per
 * second to run Game_Tick on the UI thread, which performs each command whose second equals the
 * elapsed count. Game state lives in static fields shared by the tick, the answer button handlers
 * and the score methods. Worker threads report back by posting codes to myGUIUpdateHandler, which
 * also drives splash timing and game start.
 */
package uppercase.trivia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import uppercase.trivia.classes.WebConnector;

public class UppercaseTrivia extends Activity {

	// data structures
	static ArrayList<String> Script;	
	
	// utility vars
	static Resources res;
	
	// time vars
	static Date gameStartTime;
	static WebConnector webservice;
	static int endTime = 0;
	
	// boolean vars
	static Boolean scoresShowing = false;
	
	// question vars
	static String correctAnswer = "";
	/**
	 * Fields of the current SQ payload split on "~": 0 question text, 1 correct answer, 2 to 4 the
	 * other answers, 5 the text shown at SI, 6 the question number, 7 the question count.
	 */
	static String [] question;
	static String extraInfo = "";
	/**
	 * The four answers in button order, after the random rotation made at SQ.
	 */
	static String [] answers;
	/**
	 * Numbers (1 to 4) of buttons that hold a wrong answer and are still enabled. DB picks one of
	 * them at random and removes it, so the correct button is never greyed.
	 */
	static ArrayList<Integer> activeButtons = new ArrayList<Integer>();
	static Boolean questionShowing = false;
	/**
	 * Points at stake for the current question: 150 at SQ, 50 less at each DB, floored at 0.
	 */
	static int pointValue = 0;
	static int numQuestions = 10;
	
	// answer vars
	static int currentScore = 0;
	/**
	 * Signed result of the current question: +pointValue for a correct pick, -pointValue for a
	 * wrong one, 0 when nothing was picked. It is added to currentScore at SI.
	 */
	static int answeredCorrectly = 0;
	/**
	 * Set by the first pick, so later clicks on the same question change neither the button text
	 * nor the score.
	 */
	static Boolean choseAnswer = false;
	
	
	// time vars
	static Date serverTime = null;

	// Player
	static String Country = "";
	static String Region = "";
	static String [] countries;
	
	// Scores for high score table
	static String HighScoreTable = "";
	/**
	 * HighScoreTable is the serialized form "name|score~name|score" kept in preferences.
	 * HighScoreArray holds one "name|score" per element, highest score first, which is the order
	 * InsertHighScore relies on.
	 */
	static ArrayList<String> HighScoreArray;
	
	// constants for handler
	protected static final int MSGFATAL = 0;
	/**
	 * Codes posted to myGUIUpdateHandler. MSGFATAL, above, returns to the intro screen after an
	 * error.
	 */
	protected static final int MSGSUBMITSCORES = 3;
	protected static final int MSGSTARTNEWGAME = 5;
	protected static final int MSGSPLASH = 6;
	protected static final int MSGTITLE = 7;
	protected static final int MSGPAUSE = 8;
	
	/**
	 * Lines of the raw questions file, one tab-separated question per element. LoadQuestions fills
	 * it once, from onCreate.
	 */
	static String [] Questions;
	
	// sounds
	public static MediaPlayer mpBar;
	public static MediaPlayer mpClick;
	public static MediaPlayer mpCorrect;
	public static MediaPlayer mpWrong;
	
	private PowerManager pm;
	private PowerManager.WakeLock wl;

	private String flurryKey = "YOUR_FLURRY_API_KEY";
	
	public Timer gameTimer;
	String playerName = "";
	/**
	 * Seconds elapsed in the current game. It goes up by one per tick and is matched against each
	 * command's second, and it is reset to 0 before the timer starts.
	 */
	int gameTime = 0;
	int newGameTime = 0;
	
	// menu vars	
	public static final int MENUSTARTGAME = 2;

	// screen vars
	private TextView wNotify = null;
	private ImageView wLights = null;
	private TextView wQuestion = null;
	private Button bMainMenu = null;
	private Button wButton1 = null;
	private Button wButton2 = null;
	private Button wButton3 = null;
	private Button wButton4 = null;
	private EditText wName = null;
	private Button wStartButton = null;
	
	// view vars
	private LinearLayout IntroView = null;
	private LinearLayout SplashView = null;
	private EditText etIntro = null;
	/**
	 * 1 while the game layout is showing, 0 otherwise. onConfigurationChanged rebuilds only the
	 * game layout.
	 */
	public int orientation = 0;
	
	protected ProgressDialog progressDialog = null;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
    	
    	super.onCreate(icicle);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.splash);
    	
    	// Shows the splash layout and schedules MSGSPLASH 4 s later. The handler then shows the
    	// title image and, 4 s after that, the intro screen, so the intro appears about 8 s after
    	// launch.
    	Message msg = new Message();
		msg.what = MSGSPLASH;
		myGUIUpdateHandler.sendMessageDelayed(msg, 4000);
    	
    	res = getResources();
    	
		try {
		
			pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// SCREEN_DIM keeps the screen on, dimmed, while the lock is held. It is acquired here
			// and again in onResume, and released in onPause.
			wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Pub Trivia");
			wl.acquire();

			// An exception in any step of this block is shown in a message box, and the steps
			// after the failing one are skipped.
			mpBar = MediaPlayer.create(UppercaseTrivia.this, R.raw.bar);
			
			// Makes the volume keys control the music stream while this activity is in front.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			mpClick = MediaPlayer.create(this, R.raw.click);

			mpCorrect = MediaPlayer.create(this, R.raw.correct);

			mpWrong = MediaPlayer.create(this, R.raw.wrong);

			// Must run before any game starts, because FetchGame indexes Questions.
			LoadQuestions();
			
			
		}
		catch (Exception e) {
			MessageBox("Error", e.toString());
		}

    }
    @Override
    public void onStart() {
      super.onStart();
      // The analytics session spans the time the activity is visible, from onStart to onStop.
      FlurryAgent.onStartSession(this, flurryKey);
    }
    @Override
    public void onStop() {
      super.onStop();
      FlurryAgent.onEndSession(this);
    }
    
 
	
	/**
	 * Second startup stage, called for MSGSPLASH: swaps the splash background for the title image
	 * in the current layout and schedules MSGTITLE 4 s later, which calls doStartup.
	 */
	public void doTitle() {

		SplashView = (LinearLayout) findViewById(R.id.tlSplash);
		SplashView.setBackgroundResource(R.drawable.titlescreen);
		SplashView.invalidate();

		Message msg = new Message();
		msg.what = MSGTITLE;
		myGUIUpdateHandler.sendMessageDelayed(msg, 4000);

		
	}
	
	/**
	 * Shows the intro screen and wires its start button. It is called for MSGTITLE, for MSGFATAL
	 * and from the scores screen's Main Menu button, and each call reloads the saved player name
	 * and high score table from the default shared preferences.
	 */
	public void doStartup() {

		webservice=new WebConnector();
		
		setContentView(R.layout.intro);
		// With 0 here, a rotation while the intro is up leaves the layout alone.
		orientation = 0;
		
		Accessibility.speak(Toast.makeText(getApplicationContext(), "Welcome to Pub Trivia!", Toast.LENGTH_LONG));

		wStartButton = (Button) findViewById(R.id.wStartGame);
		wStartButton.requestFocus();
		wStartButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				StartButtonClick();
			}
		});
		
		
		try {
			// retrieve player name
			playerName = PreferenceManager.getDefaultSharedPreferences(this).getString("gttPlayerName", "");
		}
		catch (Exception e) {
			
			MessageBox("Error", e.toString());
			
		}
		
		try {
			// retrieve high scores from device
			HighScoreTable = PreferenceManager.getDefaultSharedPreferences(this).getString("gttHighScoreTable", "");
			
			// With no saved table, as on first run, four placeholder entries of 100 points are
			// used, so the scores screen, which needs at least four entries, has rows to show.
			if (HighScoreTable.trim().equals("")) {

				HighScoreTable = "player1|100~player2|100~player3|100~player4|100";
				
			}
				

			ScoresToArray();

			
		}
		catch (Exception e) {
			
			MessageBox("Error", e.toString());
			
		}
		
	}
	
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	 	super.onConfigurationChanged(newConfig);
	 	// orientation is 1 while the game layout is in use. The splash, intro and scores layouts
	 	// are left as they are.
	 	if (orientation == 1) {
	 		
	 		
	 		// Checks the orientation of the screen
	 		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
	 	        
	 			// Both orientations set the same layout id, so the game layout is inflated again
	 			// for the new configuration and SetupQuestions carries the on-screen state over.
	 			setContentView(R.layout.game);

	 			SetupQuestions();
	 			
	 	    } else { 
	 	 	 	
	 			setContentView(R.layout.game);
	 			SetupQuestions();
	 			
	 	    }
	    }
	}
	
	/**
	 * Moves the visible game state onto a newly set game layout. The widget fields still point at
	 * the views of the old layout, so their text, text colours and enabled flags are read first.
	 * The fields are then re-pointed with findViewById, and the saved values and click listeners
	 * are applied to the new views. It must run after setContentView and before anything else
	 * reassigns the widget fields.
	 */
	public void SetupQuestions() {
		
		// get current setup
		String tnotify = wNotify.getText().toString();
		String tquestion = wQuestion.getText().toString();
		
		String tbutton1 = wButton1.getText().toString();
		String tbutton2 = wButton2.getText().toString();
		String tbutton3 = wButton3.getText().toString();
		String tbutton4 = wButton4.getText().toString();
		
		ColorStateList cbutton1 = wButton1.getTextColors();
		ColorStateList cbutton2 = wButton2.getTextColors();
		ColorStateList cbutton3 = wButton3.getTextColors();
		ColorStateList cbutton4 = wButton4.getTextColors();

		boolean ebutton1 = wButton1.isEnabled();
		boolean ebutton2 = wButton2.isEnabled();
		boolean ebutton3 = wButton3.isEnabled();
		boolean ebutton4 = wButton4.isEnabled();

		// re-acquire new setup
		wNotify = (TextView) findViewById(R.id.tvTVBottomMiddle); 
		wLights = (ImageView) findViewById(R.id.ivTOP);
		wQuestion = (TextView) findViewById(R.id.tvQuestion);
		
		wButton1 = (Button) findViewById(R.id.btnONE);
		wButton2 = (Button) findViewById(R.id.btnTWO);
		wButton3 = (Button) findViewById(R.id.btnTHREE);
		wButton4 = (Button) findViewById(R.id.btnFOUR);
		
		wNotify.setText(tnotify);
		wQuestion.setText(tquestion);
		
		wButton1.setText(tbutton1);
		wButton2.setText(tbutton2);
		wButton3.setText(tbutton3);
		wButton4.setText(tbutton4);
		
		wButton1.setTextColor(cbutton1);
		wButton2.setTextColor(cbutton2);
		wButton3.setTextColor(cbutton3);
		wButton4.setTextColor(cbutton4);

		wButton1.setEnabled(ebutton1);
		wButton2.setEnabled(ebutton2);
		wButton3.setEnabled(ebutton3);
		wButton4.setEnabled(ebutton4);

		wButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ButtonClick1();
			}
		});

		wButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ButtonClick2();
			}
		});

		wButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ButtonClick3();
			}
		});

		wButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ButtonClick4();
			}
		});
		
		
		
	}
	
	
	/**
	 * Per-second step, run on the UI thread: advances gameTime by one and performs each Script
	 * command scheduled for that second. SQ loads a question and clears the buttons, EB shows the
	 * answers, DB greys a wrong answer and lowers pointValue, SI scores the pick and reveals the
	 * answer, and ET switches to the scores screen. NG has no branch here.
	 */
	private Runnable Game_Tick = new Runnable() {
		public void run() {

		
			try {
				
				// process the script
				gameTime = gameTime + 1;
				
				// looking for game over
				for (int i = 0; i < Script.size(); i++) {
			
					try {
					
						// message time|SQ/still guessing/EB
						String [] command = Script.get(i).split("\\|"); 	
						
						// A malformed entry throws here. The inner catch skips that entry for this
						// tick, and the loop goes on.
						int commandTime = Integer.parseInt(command[1]);
						
						if (commandTime == gameTime) {
						
							if (command[0].equals("SQ")) {

								// set up question
								question = command[2].split("~");
								
								// write question
								wQuestion.setText(question[0]);
								wQuestion.invalidate();
								
								// notify
								wNotify.setText("Question " + question[6] + " of " + question[7]);
								Accessibility.speak(Toast.makeText(getApplicationContext(), question[0], Toast.LENGTH_LONG));
								
								wQuestion.requestFocus();
								wQuestion.setNextFocusDownId(R.id.btnONE);
								
								// Blanks and disables the buttons, so the answers stay hidden
								// until EB, 4 s later without accessibility time.
								ClearButtons();
								
								// set up answers
								pointValue = 150;
								choseAnswer = false;
								extraInfo = "";
								activeButtons = new ArrayList<Integer>();
								answeredCorrectly = 0;
								correctAnswer = question[1];
								extraInfo = question[5];
								
								// randomize answers
								int cur = new Random(System.currentTimeMillis()).nextInt(4)+1;
								answers = new String[4];
								for (int a = 0; a < 4; a++) {
									if (cur > 4) { cur = 1; }
									answers[a] = question[cur];
									if (cur != 1) {
										activeButtons.add(a+1);
									}
									cur++;
								}
								
								questionShowing = true;
								
								
							} else if (command[0].equals("EB")) {
								
								// notify
								wNotify.setText("Question " + question[6] + " of " + question[7] + "    (Points: " + pointValue + " )");
								
								// enable answer buttons
								wButton1.setText(answers[0]);
								
								// Up and down focus wraps around 1, 2, 3, 4, 1 for D-pad
								// navigation.
								wButton1.setNextFocusUpId(R.id.btnFOUR);
								wButton1.setNextFocusDownId(R.id.btnTWO);
								
								wButton1.setEnabled(true);
								wButton1.invalidate();
								wButton1.requestFocus();
								

								wButton2.setText(answers[1]);
								
								wButton2.setNextFocusUpId(R.id.btnONE);
								wButton2.setNextFocusDownId(R.id.btnTHREE);
								
								wButton2.setEnabled(true);
								wButton2.invalidate();
								

								wButton3.setText(answers[2]);
								
								wButton3.setNextFocusUpId(R.id.btnTWO);
								wButton3.setNextFocusDownId(R.id.btnFOUR);
								
								wButton3.setEnabled(true);
								wButton3.invalidate();

								wButton4.setText(answers[3]);
								
								wButton4.setNextFocusUpId(R.id.btnTHREE);
								wButton4.setNextFocusDownId(R.id.btnONE);
								
								wButton4.setEnabled(true);
								wButton4.invalidate();
								
							
								
							} else if (command[0].equals("DB")) {
								
								if (questionShowing) {
									
									// reduce point value
									pointValue = pointValue - 50;
									if (pointValue < 0) { pointValue = 0;}

									wNotify.setText("Question " + question[6] + " of " + question[7] + "    (Points: " + pointValue + " )");


									// disable a button
									Random generator = new Random(System.currentTimeMillis());
									// cur is an int, so remove(cur) below deletes by index. The
									// picked button leaves the list and is not picked again.
									int cur = generator.nextInt(activeButtons.size());

									int greyButton = activeButtons.get(cur);
									activeButtons.remove(cur);

									if (greyButton == 1) {
										wButton1.setEnabled(false);
										wButton1.setBackgroundResource(R.drawable.buttongray);
										
										Accessibility.speak(Toast.makeText(getApplicationContext(), wButton1.getText() + " marked incorrect", Toast.LENGTH_LONG));
										
									} else if (greyButton == 2) {
										wButton2.setEnabled(false);
										wButton2.setBackgroundResource(R.drawable.buttongray);
										
										Accessibility.speak(Toast.makeText(getApplicationContext(), wButton2.getText() + " marked incorrect", Toast.LENGTH_LONG));
										
									} else if (greyButton == 3) {
										wButton3.setEnabled(false);
										wButton3.setBackgroundResource(R.drawable.buttongray);
										
										Accessibility.speak(Toast.makeText(getApplicationContext(), wButton3.getText() + " marked incorrect", Toast.LENGTH_LONG));
										
									} else if (greyButton == 4) {
										wButton4.setEnabled(false);
										wButton4.setBackgroundResource(R.drawable.buttongray);
										
										Accessibility.speak(Toast.makeText(getApplicationContext(), wButton4.getText() + " marked incorrect", Toast.LENGTH_LONG));
										
									}

									
								}
								
							} else if (command[0].equals("SI")) {

							
								if (questionShowing) {
									
									// get answer
									currentScore = currentScore + answeredCorrectly;
									
									if (answeredCorrectly == 0) {
										
										wLights.setBackgroundResource(R.drawable.topoff);
										wLights.invalidate();
										wNotify.setText("You didn't answer that one.   (0 points)");
										Accessibility.speak(Toast.makeText(getApplicationContext(), "You didn't answer that one. The correct answer was: " + correctAnswer, Toast.LENGTH_LONG));
										
									} else if (answeredCorrectly > 0) {

										mpCorrect.start();
										
										wLights.setBackgroundResource(R.drawable.topcorrect);
										wLights.invalidate();
										wNotify.setText("You got that one correct!   (" + answeredCorrectly + " points)");
										Accessibility.speak(Toast.makeText(getApplicationContext(), "You got that one correct!   (" + answeredCorrectly + " points)", Toast.LENGTH_LONG));

									} else if (answeredCorrectly < 0) {

										mpWrong.start();
										
										wLights.setBackgroundResource(R.drawable.topwrong);
										wLights.invalidate();
										wNotify.setText("You missed that one.   (" + answeredCorrectly + " points)");
										
										Accessibility.speak(Toast.makeText(getApplicationContext(), "You missed that one. The correct answer was: " + correctAnswer, Toast.LENGTH_LONG));

									}
									
									// show correct answer
									wQuestion.setText(question[5]);
									wQuestion.invalidate();

									// Only the picked button carries the parentheses added by its
									// click handler, so this highlights a button only when it was
									// both picked and correct.
									if (wButton1.getText().equals("(" + correctAnswer + ")") && answeredCorrectly > 0) {
										wButton1.setBackgroundResource(R.drawable.buttoncorrect);
									} else if (wButton2.getText().equals("(" + correctAnswer + ")") && answeredCorrectly > 0) {
										wButton2.setBackgroundResource(R.drawable.buttoncorrect);
									} else if (wButton3.getText().equals("(" + correctAnswer + ")") && answeredCorrectly > 0) {
										wButton3.setBackgroundResource(R.drawable.buttoncorrect);
									} else if (wButton4.getText().equals("(" + correctAnswer + ")") && answeredCorrectly > 0) {
										wButton4.setBackgroundResource(R.drawable.buttoncorrect);
									}													
									
									
								}
								
							} // else if (command[0].equals("SI")) 
							
							else if (command[0].equals("ET")) {
								
							// Makes the ET branch submit scores only once per game. StartNewGame
							// clears the flag.
							if (!scoresShowing) {
									
									scoresShowing = true;
									
									// The worker thread's MSGSUBMITSCORES dismisses this dialog.
									// The handler shares this UI thread, so it runs only after the
									// current tick returns.
									progressDialog = ProgressDialog.show(UppercaseTrivia.this, "Please Wait", "Saving scores...", false);
									Thread t = new Thread() {
									public void run() {
									      Message message = new Message();
									      message.what = MSGSUBMITSCORES;
									      myGUIUpdateHandler.sendMessage(message);
									    }
									 };
									 
									 t.start();
								 
									// Submit scores
									SubmitScores();
									
							}

							ClearButtons();
							
						} // else if (command[0].equals("ET"))

						
						// Runs after the branch of any command that fires while no question has
						// been shown yet in this game.
						if (!questionShowing) {
						
							ClearButtons();

								wQuestion.setText("Get Ready...");
								wQuestion.invalidate();
								
								Accessibility.speak(Toast.makeText(getApplicationContext(), "Get Ready...", Toast.LENGTH_LONG));
							
						} // if (!questionShowing) 
						
						
					} // if (commandTime == gameTime) 
					
				} catch (Exception ex) {}	
				}
			} catch (Exception ex) {
				
				// Any exception that the per-command catch does not handle restarts the game
				// through StartNewGame.
				StartNewGame();
				
			}
			
		}
	};



	/**
	 * Shows a modal alert with one Close button. The listener is empty, so the click only
	 * dismisses the dialog, as AlertDialog does by default.
	 */
	public void MessageBox(String title, String message)
	{
		  new AlertDialog.Builder(this)
		  .setTitle(title)
		  .setMessage(message)
		  .setNeutralButton("Close", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		          
		      }
		  })
		  .show();
	}

	
	
	
	/**
	 * Prompts for the player name, prefilled with the saved one, and starts a game on Ok. The name
	 * is trimmed and saved under gttPlayerName, and the soft keyboard forced open here is toggled
	 * again before StartNewGame. Dismissing the dialog without Ok starts nothing. The Start Game
	 * menu item calls it too.
	 */
	protected void StartButtonClick()
	{

		mpBar.stop();
		mpClick.start();
		
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = app_preferences.edit();

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		  
		alert.setTitle("Enter your name:");  
		 
		final EditText input = new EditText(this);
		input.setHint("[enter name]");
		
		if (!playerName.trim().equals("")) {
			input.setText(playerName);
		}
		
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		alert.setView(input); 
		
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int whichButton) {  
		  playerName = input.getText().toString().trim();  
		  editor.putString("gttPlayerName", playerName);
		  editor.commit();
		  imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		  StartNewGame();
		  orientation = 1;
		  }  
		});  
		
		alert.show();
		
	}
	
	
	protected void NameFocus()
    {
    	wName.selectAll();
    }
	
	
	/**
	 * For the first pick of a question only, marks button 1 by wrapping its text in parentheses
	 * and giving it the selected background. ProcessAnswer then compares the wrapped text with the
	 * wrapped correct answer. ButtonClick2 to ButtonClick4 do the same for their buttons.
	 */
	protected void ButtonClick1()
	{
		
		if (!choseAnswer) {
			
			mpClick.start();
			
			// answer selected, set background
			String tmp = (String) wButton1.getText();
			wButton1.setText("(" + tmp + ")");
			wButton1.setBackgroundResource(R.drawable.buttonselected);
		
		}
		
		ProcessAnswer(1);
		
		
	}
	
	protected void ButtonClick2()
	{
		
		if (!choseAnswer) {
			
			mpClick.start(); 
			
			String tmp = (String) wButton2.getText();
			wButton2.setText("(" + tmp + ")");
			wButton2.setBackgroundResource(R.drawable.buttonselected);
		
		}
		
		ProcessAnswer(2);
		
	}
	
	protected void ButtonClick3()
	{
		
		if (!choseAnswer) {
			
			mpClick.start();
			
			String tmp = (String) wButton3.getText();
			wButton3.setText("(" + tmp + ")");
			wButton3.setBackgroundResource(R.drawable.buttonselected);
		

		
		}
		
		ProcessAnswer(3);
		
	}
	
	protected void ButtonClick4()
	{

		if (!choseAnswer) {
			
			mpClick.start(); 
			
			String tmp = (String) wButton4.getText();
			wButton4.setText("(" + tmp + ")");
			wButton4.setBackgroundResource(R.drawable.buttonselected);
		
		}
		
		ProcessAnswer(4);
	}
	
	/**
	 * Scores the first pick made while a question is showing. Later calls do nothing until the
	 * next SQ clears choseAnswer. A button number outside 1 to 4 leaves selectedAnswer empty,
	 * which scores as wrong.
	 */
	public void ProcessAnswer(int button) {
		
		if (questionShowing && !choseAnswer) {
			
			// get answer
			String selectedAnswer = "";
			if (button == 1) {
				selectedAnswer = (String) wButton1.getText();
			} else if (button ==2) {
				selectedAnswer = (String) wButton2.getText();
			} else if (button ==3) {
				selectedAnswer = (String) wButton3.getText();
			} else if (button ==4) {
				selectedAnswer = (String) wButton4.getText();
			} 
			
			// With pointValue 100, a correct pick sets answeredCorrectly to 100 and a wrong one to
			// -100.
			if (selectedAnswer.equals("(" + correctAnswer + ")")) {
				answeredCorrectly = pointValue;
			} else {
				// At 0 points this gives 0, so a wrong pick after all points are gone counts like no
				// answer at SI.
				answeredCorrectly = -pointValue;
			}

			choseAnswer = true;
			
		}
		
	}
	
	/**
	 * Resets state and fetches a new game. It cancels the previous timer, shows the game layout
	 * and binds its widgets on the calling thread, then builds the script on a worker thread. That
	 * thread posts MSGSTARTNEWGAME to start the one-second timer, or MSGFATAL on failure. The name
	 * dialog and Game_Tick call it, both on the UI thread.
	 */
	public void StartNewGame() {
	
		try {
		
			try {
				// Before the first game gameTimer is null, and the resulting exception is
				// swallowed here.
				gameTimer.purge();
				gameTimer.cancel();
			}
			catch (Exception e) { }
		
			
			// General setup
			questionShowing = false;
			scoresShowing = false;
			
			
			Runnable mainThreadRunnable = new Runnable() {
				public void run() {
					setContentView(R.layout.game);					
				}
				
			};
			
			// Called on the UI thread, runOnUiThread runs the layout change at once, so the
			// findViewById calls below find the game layout.
			runOnUiThread(mainThreadRunnable);
			
			orientation = 1;
			
			// General setup
	  	 	wNotify = (TextView) findViewById(R.id.tvTVBottomMiddle); 
	  	 	wLights = (ImageView) findViewById(R.id.ivTOP);
	  	 	wQuestion = (TextView) findViewById(R.id.tvQuestion);
	  	 	wButton1 = (Button) findViewById(R.id.btnONE);
	  	 	wButton2 = (Button) findViewById(R.id.btnTWO);
	  	 	wButton3 = (Button) findViewById(R.id.btnTHREE);
	  	 	wButton4 = (Button) findViewById(R.id.btnFOUR);
	  	 	
	  	 	
	  	 	wNotify.setTextColor(Color.WHITE);
	  	 	
		 	wButton1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ButtonClick1();
				}
			});
			
			wButton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ButtonClick2();
				}
			});
			
			wButton3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ButtonClick3();
				}
			});
			
			wButton4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ButtonClick4();
				}
			});
			
			wQuestion.setText("Get Ready " + playerName + "...");
			wQuestion.invalidate();

			Accessibility.speak(Toast.makeText(getApplicationContext(), "Get Ready " + playerName + ".", Toast.LENGTH_LONG));
			
			// Clear any existing buttons
			ClearButtons();
			
			Thread t = new Thread() {
				public void run() {
					try {
						// If picking or parsing questions throws, MSGFATAL shows an error and
						// returns to the intro screen.
						FetchGame();
					}
					catch (Exception ex) {
						
						Message message = new Message();
						message.what = MSGFATAL;
						myGUIUpdateHandler.sendMessage(message);

						return;
					}
					
					try {
						
						// Scans for the NG entry to read the game's last second into endTime. A
						// bad number gives -1.
						for (int i = 0; i < Script.size(); i++) {		
							
							String [] command = Script.get(i).split("\\|");
							
							if (command[0].equals("NG")) {
								try {
									endTime = Integer.parseInt(command[1]);
								}
								catch (NumberFormatException ex) {
									MessageBox("Error", ex.toString());
									endTime = -1;
								}
							} 
			
							
						} // for (i = 0; i < Script.size(); i++) 		
					
						// With gameTime at 0, the first tick moves it to 1.
						gameTime = 0;
						activeButtons = new ArrayList<Integer>();
						currentScore = 0;
						
						// send message to process
						Message message = new Message();
						message.what = MSGSTARTNEWGAME;
						// The timer starts only after the script exists.
						myGUIUpdateHandler.sendMessage(message);
						
					}
					catch (Exception ex) {
						
						MessageBox("Error", ex.toString());
						Message message = new Message();
						message.what = MSGFATAL;
						myGUIUpdateHandler.sendMessage(message);

					}
						
					
				}
				 
			};
			
			t.start();
			
		} catch (Exception e) {

			Message message = new Message();
			message.what = MSGFATAL;
			myGUIUpdateHandler.sendMessage(message);
			
		}
		
	}

	 /**
	  * Called once per second on the Timer's background thread. It hands Game_Tick to the UI
	  * thread because the tick updates views.
	  */
	 private void GameTimer()
	    {
	        runOnUiThread(Game_Tick);
	    }
	    
	/**
	 * Created as a field while the activity is built on the UI thread, so every message here is
	 * handled on the UI thread, whichever thread posted it.
	 */
	Handler myGUIUpdateHandler = new Handler() {
		   
		// This is where the action happens...
		@Override
		public void handleMessage(Message msg) {

				switch (msg.what) {
				
				case MSGFATAL:
					
					MessageBox("Error:", "Unable to contact server!");
					doStartup();
					
					break;
					
				case MSGSPLASH:
					
					doTitle();

					break;
					
				case MSGSUBMITSCORES:
					progressDialog.dismiss();
					break;

				case MSGSTARTNEWGAME:
					
					// A fresh Timer each time, with the first tick at once and then one every 1000
					// ms. Both StartNewGame's worker and onResume send this code, the latter after
					// onPause has cancelled the old timer.
					gameTimer = new Timer();
					gameTimer.schedule(new TimerTask() {
			
						@Override
						public void run() {
						
							GameTimer();
							
						}
				
						}, 0, 1000);
					
					break;

				case MSGTITLE:
					
					doStartup();

					break;
					
				}
			
			super.handleMessage(msg);
		}
	};

	
	/**
	 * Empties and disables all four answer buttons, resets their backgrounds and text colour, and
	 * turns the lights image off. The widget fields must already be bound to the game layout.
	 */
	public void ClearButtons() {
		
		wButton1.setText("");
		wButton1.setEnabled(false);
		wButton1.setBackgroundResource(R.drawable.buttondefault);
		wButton1.setTextColor(Color.WHITE);
		wButton1.invalidate();
		
		wButton2.setText("");
		wButton2.setEnabled(false);
		wButton2.setBackgroundResource(R.drawable.buttondefault);
		wButton2.setTextColor(Color.WHITE);
		wButton2.invalidate();
		
		wButton3.setText("");
		wButton3.setEnabled(false);
		wButton3.setBackgroundResource(R.drawable.buttondefault);
		wButton3.setTextColor(Color.WHITE);
		wButton3.invalidate();
		
		wButton4.setText("");
		wButton4.setEnabled(false);
		wButton4.setBackgroundResource(R.drawable.buttondefault);
		wButton4.setTextColor(Color.WHITE);
		wButton4.invalidate();
		
		wLights.setBackgroundResource(R.drawable.topoff);
		wLights.invalidate();
		
	}
	
	/**
	 * Switches to the scores layout. When this game's score is above 0, it adds the score to the
	 * high score table and saves the table under gttHighScoreTable, then fills the four rows from
	 * the first four entries. ET calls it on the UI thread, so runOnUiThread applies the layout
	 * immediately and findViewById finds the scores widgets.
	 */
	public void SubmitScores() {
	
		try {
			ClearButtons();
		} catch (Exception ex) { }
		
		Runnable mainThreadRunnable = new Runnable() {
			public void run() {
				setContentView(R.layout.scores);
			}
		};
		
		runOnUiThread(mainThreadRunnable);
		orientation = 0;
		
		bMainMenu = (Button) findViewById(R.id.MainMenu);
		
		// Return to the intro screen if the user clicks the Main Menu button
		bMainMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				Message msg = new Message();
				msg.what = MSGTITLE;
				myGUIUpdateHandler.sendMessageDelayed(msg, 50);

			}
		});
		
		// Save current high score if needed
		if (currentScore > 0) {
			// enter new score
			InsertHighScore();
			ScoresToString();
			SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = app_preferences.edit();
			editor.putString("gttHighScoreTable", HighScoreTable);
			editor.commit();
		}
		
		// With fewer than four entries, the rows are left as the layout defines them.
		if (HighScoreArray.size() >= 4) {
			
			TextView ScoreOne = (TextView) findViewById(R.id.ivScoreLineOne);
			TextView ScoreTwo = (TextView) findViewById(R.id.ivScoreLineTwo);
			TextView ScoreThree = (TextView) findViewById(R.id.ivScoreLineThree);
			TextView ScoreFour = (TextView) findViewById(R.id.ivScoreLineFour);
			
			
			// Each row reads "name  ---  score".
			String [] tLine = HighScoreArray.get(0).split("\\|");
			ScoreOne.setText(tLine[0] + "  ---  " + tLine[1]);
			
			tLine = HighScoreArray.get(1).split("\\|");
			ScoreTwo.setText(tLine[0] + "  ---  " + tLine[1]);
	
			tLine = HighScoreArray.get(2).split("\\|");
			ScoreThree.setText(tLine[0] + "  ---  " + tLine[1]);
			
			tLine = HighScoreArray.get(3).split("\\|");
			ScoreFour.setText(tLine[0] + "  ---  " + tLine[1]);
			
		}
		
		
	}
	
	/**
	 * Splits HighScoreTable on "~" into HighScoreArray and skips blank pieces, so an empty table
	 * gives an empty list. For example, "a|300~b|100" gives ["a|300", "b|100"].
	 */
	public void ScoresToArray() {
		
		try {
			
			HighScoreArray = new ArrayList<String>();
			String [] scoreLines = HighScoreTable.split("~");
			
			for (int i = 0; i < scoreLines.length; i++) {
				if (!scoreLines[i].trim().equals("")) {
					HighScoreArray.add(scoreLines[i]);
				}
			}
			
		} catch (Exception e) { }
		
	}
	
	/**
	 * Inverse of ScoresToArray: joins the entries with "~" and no trailing separator, so ["a|300",
	 * "b|100"] becomes "a|300~b|100".
	 */
	public void ScoresToString() {
		
		HighScoreTable = "";
		
		for (int i = 0; i < HighScoreArray.size(); i++) {
			
			HighScoreTable = HighScoreTable + HighScoreArray.get(i);
			if (i != HighScoreArray.size() - 1) {
				HighScoreTable = HighScoreTable + "~";
			}
			
		}
		
	}
	
	/**
	 * Inserts playerName|currentScore before the first entry whose score is not higher, which
	 * keeps a descending list descending. A score lower than every entry is appended only while
	 * the list has fewer than 6 entries. For example, with [a|300, b|100, c|100, d|100], both 150
	 * and a tying 100 go in at index 1. If an entry's score cannot be parsed, the list is replaced
	 * by the new score alone.
	 */
	public void InsertHighScore() {
		
		String tLine;
		int tLineScore;
		try {
			
			if (HighScoreArray.size() > 0) {
			
				Boolean inserted = false;	
				
				for (int i = 0; i < HighScoreArray.size(); i++) {
					tLineScore = Integer.parseInt(HighScoreArray.get(i).split("\\|")[1]);
					if (currentScore >= tLineScore) {
						HighScoreArray.add(i, playerName + "|" + currentScore);
						inserted = true;
						break;
					}
					
				}
				
				if (!inserted && HighScoreArray.size() < 6) {
	
					HighScoreArray.add(playerName + "|" + currentScore);
					
				}
				
			} else {

				if (currentScore > 0) {
					HighScoreArray.add(playerName + "|" + currentScore);
				}
			}
		}
		catch (Exception e) {
			
			tLine = playerName + "|" + currentScore;
			HighScoreArray = new ArrayList<String>();
			HighScoreArray.add(tLine);
			
		}
		
	}
	
	@Override
    protected void onResume()
	{
	    super.onResume();
	    if (wl != null && !wl.isHeld()) {
	     wl.acquire();
	    }
	    // A cancelled Timer cannot be scheduled again, so a game under way gets a new one.
	    if (gameTimer != null) {
	     // gameTime is not reset, so the new timer resumes the script at the second where the
	     // pause stopped it.
	     myGUIUpdateHandler.sendEmptyMessage(MSGSTARTNEWGAME);
	    }
	}

	@Override
	protected void onDestroy()
	{
	    // Frees the four players created in onCreate. They can't be used after this.
	    mpBar.release();
	    mpClick.release();
	    mpCorrect.release();
	    mpWrong.release();
	    super.onDestroy();
	}
	
    @Override
    protected void onPause()
    {

       super.onPause();
 
       // onResume acquires the wake lock again, so it is released only while held
       if (wl != null && wl.isHeld()) {
        wl.release();
       }
 
       // Paused and rewound, not stopped: a stopped player cannot start again after onResume.
       if (mpBar.isPlaying()) { mpBar.pause(); mpBar.seekTo(0); }
       if (mpClick.isPlaying()) { mpClick.pause(); mpClick.seekTo(0); }
       if (mpCorrect.isPlaying()) { mpCorrect.pause(); mpCorrect.seekTo(0); }
       if (mpWrong.isPlaying()) { mpWrong.pause(); mpWrong.seekTo(0); }

       if ( gameTimer != null ) {

        gameTimer.cancel();
       }

}
    
	
	/**
	 * Reads the raw resource named questions from this package into one string, turns each CRLF
	 * line break into "~" and splits on "~", so each line becomes one element of Questions. A "~"
	 * inside a line would split that line as well. A read error leaves textFile empty, which gives
	 * a single empty element.
	 */
	public void LoadQuestions() {
		
		InputStream is;
		
		int id;
		
		id = res.getIdentifier("questions", "raw", "uppercase.trivia");
		is = res.openRawResource(id);
        
    	String textFile = "";
		
		try {
        	
        	byte[] reader = new byte[is.available()];
        	        	        	
	        while (is.read(reader) != -1) { }
	        String tmp = new String(reader);
	        textFile = textFile + tmp;

	      } catch (IOException ex1) { } finally {
	        if (is != null) {
	          try {
	            is.close();
	          } catch (IOException ex2) { }
	        }
		}
      
      
		Questions = textFile.replace("\r\n", "~").split("~");
		
	}
	
	/**
	 * Builds Script for one game from numQuestions lines of Questions, picked at random and
	 * possibly repeated. Times are in seconds. Without accessibility the first SQ comes at 6, EB 4
	 * s later, four DB steps 4 s apart, SI 1 s after the last DB, and the next SQ 10 s after SI,
	 * so each question takes 31 s. With 10 questions the last SI falls at 306, ET at 316 and NG at
	 * 326.
	 */
	public void FetchGame() {
		
		// build the game script from randomly chosen questions
		int cur;
		
		// randomizer
		Random generator = new Random(System.currentTimeMillis());
		
		ArrayList<String> gameQuestions = new ArrayList<String>();
		
		// randomly select the questions
		for (int numq = 0; numq < numQuestions; numq++) {
			
			// Picks an index from 0 to 1649. Questions must hold at least 1650 elements or this
			// throws, and StartNewGame's worker turns that into MSGFATAL.
			cur = generator.nextInt(1650);
			gameQuestions.add(Questions[cur]);
			
		}
		
		
		int AccessibleTime = 0;
		
		// give more time per step when accessibility is turned on
		if (Accessibility.AccessibilityEnabled(getApplicationContext())) {
			// With accessibility on, 15 s are added to the opening wait and to six of the seven
			// gaps in each question, all but the DB to SI gap. A question then takes 121 s, and
			// the first SQ comes at 21.
			AccessibleTime = 15;
		} 
		
		gameTime = 0;
		
		int sTime = 1;
		
		// create game
		Script = new ArrayList<String>();
		// This entry never fires, since the first tick already raises gameTime to 1.
		Script.add("ST|0| ");


		// waiting period
		sTime = sTime + 5;


		sTime = sTime + AccessibleTime;
		
		
		for (int i = 0; i < numQuestions; i++) {
			
			// Fields 1 to 6 form the SQ payload, followed by the question number and the count. A
			// doubled quote becomes an apostrophe and other quotes are dropped, so the field "He
			// said ""hi""" becomes He said 'hi'.
			String [] item = gameQuestions.get(i).split("\t");
						
			// show question
			Script.add("SQ|" + sTime + 
					"|" + item[1].replace("\"\"", "'").replace("\"", "") +
					"~" + item[2].replace("\"\"", "'").replace("\"", "") + 
					"~" + item[3].replace("\"\"", "'").replace("\"", "") +
					"~" + item[4].replace("\"\"", "'").replace("\"", "") +
					"~" + item[5].replace("\"\"", "'").replace("\"", "") +
					"~" + item[6].replace("\"\"", "'").replace("\"", "") +
					"~" + (i + 1) + "~" + numQuestions);

			sTime = sTime + 4;
			sTime = sTime + AccessibleTime;
			
			// show answers
			Script.add("EB|" + sTime + "|" + " ");

			sTime = sTime + 4;
			sTime = sTime + AccessibleTime;
			
			// grey out answer
			Script.add("DB|" + sTime + "|" + " ");
			
			sTime = sTime + 4;
			sTime = sTime + AccessibleTime;
			
			// grey out 2nd
			Script.add("DB|" + sTime + "|" + " ");

			sTime = sTime + 4;
			sTime = sTime + AccessibleTime;
			
			// grey out 3rd
			Script.add("DB|" + sTime + "|" + " ");

			sTime = sTime + 4;
			sTime = sTime + AccessibleTime;
			
			// grey out 4th
			Script.add("DB|" + sTime + "|" + " ");
			
			// Only 1 s, with no accessibility time, between the last DB and SI.
			sTime = sTime + 1;
			
			// show correct answer
			Script.add("SI|" + sTime + "|" + " ");

			sTime = sTime + 10;
			sTime = sTime + AccessibleTime;
			
		}
		
		// ET comes 10 s (plus any accessibility time) after the last SI, and NG 10 s after ET.
		Script.add("ET|" + sTime + "|" + " ");

		sTime = sTime + 10;
	
		Script.add("NG|" + sTime + "|" + " ");
 
	}

	
	public void FetchTime() {	}

	/**
	 * Adds the single Start Game item, with id MENUSTARTGAME and no icon.
	 */
	public void populateMenu(Menu menu) {
	    menu.setQwertyMode(true);

	    MenuItem item1 = menu.add(0, MENUSTARTGAME, 0, "Start Game");
	    {
	      item1.setIcon(0);
	    }
	  }
	
	 /**
	  * Opens the name prompt for MENUSTARTGAME. It returns true for every item, so
	  * onOptionsItemSelected never reaches the superclass call.
	  */
	 public boolean applyMenuChoice(MenuItem item) {
		  switch (item.getItemId()) {
		  	case MENUSTARTGAME:
		  		StartButtonClick();
		  		break;  
		  }	
		  return true;
		 }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    populateMenu(menu);
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    return (applyMenuChoice(item) || super.onOptionsItemSelected(item));
	}
	  
}
