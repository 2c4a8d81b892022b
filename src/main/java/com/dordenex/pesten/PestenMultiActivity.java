/*
 * Runs the libGDX card game inside an Android activity and links it to Google Play games real-time
 * multiplayer rooms. The game calls in through the request-handler methods (openGame, joinGame,
 * startGame, makeMove, chat). The activity turns those calls into the player picker or the
 * invitation inbox, creates or joins a room, and sends serialized GmsData messages to every other
 * participant. Results come back through onActivityResult and the room listener callbacks, which
 * store the room ID, participant list and own participant ID that sending depends on. Incoming
 * messages are deserialized and dispatched by event, and game calls are posted to the render
 * thread. GameHelper's sign-in outcome decides whether the activity stays, shows the sign-in
 * dialog or returns to the menu activity.
 */
package com.dordenex.pesten;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.AdController;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.GameHelper;
import com.google.example.games.basegameutils.GmsData;
import com.google.example.games.basegameutils.GmsEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Besides the game's request interface, this class implements the Play games listener interfaces
 * and passes itself as the listener for every room it creates or joins, so all callbacks land on
 * this one instance and share its fields.
 */
public class PestenMultiActivity extends AndroidApplication implements
IActivityRequestHandler, GameHelper.GameHelperListener,
RealTimeMessageReceivedListener, RoomStatusUpdateListener,
RoomUpdateListener, OnInvitationReceivedListener {

	PestenMultiActivity mContext = this;
	private GameHelper gameHelper;
	private View gameView;
	private StartupMulti game;
	private Dialog dialog;
	private Dialog dialogChat;
	private AdController myController;

	boolean mMultiplayer = false;

	// Participants of the currently active game:
	ArrayList<Participant> mParticipants = null;

	// My participant ID in the currently active game:
	String mMyId = null;

	// If non-null, this is the id of the invitation we received via the invitation listener:
	String mIncomingInvitationId = null;

	byte[] mMsgBuf = new byte[2];

	// request codes we use when invoking an external activity
	final static int RC_SELECT_PLAYERS = 10000;
	final static int RC_INVITATION_INBOX = 10001;
	/**
	 * onActivityResult switches on these codes, and dismissWaitingRoom closes the waiting room by
	 * the same code.
	 */
	final static int RC_WAITING_ROOM = 10002;

	// Have we been told not to show the waiting room UI?
	boolean mWaitRoomDismissedFromCode = false;

	// room ID where the currently active game is taking place; null if we're
	// not playing.
	String mRoomId = null;

	static final String TAG = "Pesten";
	/**
	 * Read from the launching intent's "yes" extra; when false, a failed sign-in, or a successful
	 * one with no pending invitation, sends the user back to the menu activity.
	 */
	boolean yes = false;

	/**
	 * Becomes true only at the end of onCreate; sign-in callbacks that arrive before that take the
	 * sign-in-dialog branch instead of returning to the menu.
	 */
	boolean initialized = false;
	/**
	 * Set only by openGame; on the waiting room's OK result only the host calls game.startGame,
	 * and the other side waits for the host's GAME_EVENT_START.
	 */
	private boolean isHost = false;
	/**
	 * Set when a game starts and cleared on a win, a loss or endGame; while it is true, coming
	 * back to this activity or a peer leaving shows the alert that ends the game.
	 */
	boolean gameInProgress = false;
	/**
	 * Guards onSignInSucceeded so listener registration and invitation handling run once, even if
	 * sign-in succeeds again.
	 */
	boolean signedIn = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Retrieve boolean from previous activity

		try {
			// getExtras() returns null when the intent carries no extras; the catch below then
			// leaves yes false.
			if (getIntent().getExtras().containsKey("yes")) {
				yes = getIntent().getExtras().getBoolean("yes");
			}
		} catch (NullPointerException e) {
			// Nothing.
		}

		debugLog("Started from menu: " + yes);

		RelativeLayout layout = new RelativeLayout(this);
		layout.setId(123);
		// Window features must be requested before setContentView, which happens further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		game = new StartupMulti(this, yes);
		// The view returned here hosts the game's render thread, which later runs every Runnable
		// posted through Gdx.app.postRunnable.
		gameView = initializeForView(game, false);
		layout.addView(gameView);

		// Posting defers ad creation until the layout's message queue runs it, after onCreate has
		// returned.
		layout.post(new Runnable() {
			@Override
			public void run() {
				myController = new AdController(PestenMultiActivity.this, "YOUR_AD_SECTION_ID");
				myController.loadAd();
			}
		});

		setContentView(layout);

		// Set up the helper for Google Play games services
		gameHelper = new GameHelper(this);
		// Registers this activity as the helper's listener, so sign-in results arrive in
		// onSignInSucceeded and onSignInFailed.
		gameHelper.setup(this);

		// Check if Google Play Services are installed on this device
		int availability = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());

		debugLog("is availiable? " + availability);

		if (availability != ConnectionResult.SUCCESS) {
			// finish() inside switchToMainMenu does not stop this method, so the rest of onCreate
			// still runs after the menu is started.
			switchToMainMenu();
		}

		initialized = true;

		// Both dialogs are built once here and only shown or hidden later.
		setDialog();

		setDialogChat();

		test = new Random().nextInt(1000) + 1;
		debugLog("random 1 = " + test);
	}
	int test;
	/*
	 * Alert dialog, click OK to end the game
	 */
	private void showAlert(String message) {
		// Not cancelable, so the only way out is OK, which ends the game; show() is posted to the
		// UI thread so this can be called from any thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				endGame();
			}
		});
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.show();
			}
		});

	}

	/*
	 * dialog for signing in
	 */
	private void setDialog() {
		// Close and cancel both return to the menu; the sign-in button starts interactive sign-in,
		// and onSignInSucceeded dismisses this dialog when it works.
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.main);
		dialog.setTitle("Sign in");

		Button button = (Button) dialog.findViewById(R.id.buttonClose);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
				switchToMainMenu();
			}
		});

		SignInButton signInButton = (SignInButton) dialog
				.findViewById(R.id.button_sign_in);
		signInButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gameHelper.beginUserInitiatedSignIn();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				switchToMainMenu();
			}
		});
	}

	/*
	 * dialog for sending messages to your oponent
	 */
	private void setDialogChat() {
		dialogChat = new Dialog(this);
		dialogChat.setContentView(R.layout.dialog_chat);
		dialogChat.setTitle("Chat");

		Button button = (Button) dialogChat.findViewById(R.id.button1);
		// Sending appends "name zegt: text" to the local history, clears the input, then sends the
		// same text as GAME_EVENT_MSG to every other participant.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String string = ((TextView) dialogChat.findViewById(R.id.textView1)).getText().toString();
				((TextView) dialogChat.findViewById(R.id.textView1)).setText(string
						+ getGamesClient().getCurrentPlayer().getDisplayName()
						+ " zegt: "
						+ ((EditText) dialogChat.findViewById(R.id.editText1)).getText().toString()
						+ "\n");

				String msg = getGamesClient().getCurrentPlayer().getDisplayName()
						+ " zegt: "
						+ ((EditText) dialogChat.findViewById(R.id.editText1)).getText().toString();

				((EditText) dialogChat.findViewById(R.id.editText1)).setText("");

				GmsData g = new GmsData(GmsEvent.GAME_EVENT_MSG, msg);
				sendReliableRealTimeMessage(g);
			}
		});
	}

	/*
	 * Update and show received message
	 */
	private void updateDialogChat(final String msg) {
		// The history text is updated on the UI thread, while the toast goes through showToast,
		// which posts on the game view.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String string = ((TextView) dialogChat.findViewById(R.id.textView1)).getText().toString();
				((TextView) dialogChat.findViewById(R.id.textView1)).setText(string + msg + "\n");
			}
		});
		// Text before the first "zegt:" is the sender's name with its trailing space, e.g. "Ann
		// zegt: hoi" gives "Ann "; without the marker the whole message is used.
		showToast(msg.split("zegt:")[0] + " heeft je een bericht gestuurd!");
	}

	private void debugLog(String message) {
		Log.d(TAG, message);
	}

	@Override
	public void onStart() {
		super.onStart();
		debugLog("onStart");

		/* connect the client */
		gameHelper.onStart(this);

		debugLog("random 2 = " + test);

		// if your in game and you left
		if (gameInProgress) {
			// Confirming this alert only ends the local game through endGame; no message is sent
			// to the other players.
			showAlert("Je hebt het spel verlaten!");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		debugLog("onStop");
		gameHelper.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// The helper sees every result first so its own sign-in resolution requests are handled;
		// the codes below are this activity's own.
		gameHelper.onActivityResult(requestCode, responseCode, intent);

		switch (requestCode) {
		case RC_SELECT_PLAYERS:
			// we got the result from the "select players" UI -- ready to create the room
			handleSelectPlayersResult(responseCode, intent);
			break;
		case RC_INVITATION_INBOX:
			// we got the result from the "select invitation" UI (invitation inbox). We're
			// ready to accept the selected invitation:
			handleInvitationInboxResult(responseCode, intent);
			break;
		case RC_WAITING_ROOM:
			// we got the result from the "waiting room" UI.
			if (mWaitRoomDismissedFromCode) {
				// This result comes from a waiting room closed by dismissWaitingRoom, so it is
				// ignored.
				break;
			}
			if (responseCode == Activity.RESULT_OK) {
				// ready to start playing
				debugLog("Starting game because user requested via waiting room UI.");
				debugLog("" + isHost);
				// Both sides mark the game in progress here, but only the host starts it on the
				// render thread; the guest's game starts when GAME_EVENT_START arrives and
				// handleResponse deals the cards.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (isHost) {
							game.startGame();
						}
					}
				});
				gameInProgress = true;
			}
			else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
				// player indicated that they want to leave the room
				leaveRoom();
			}
			else if (responseCode == Activity.RESULT_CANCELED) {
				// Dialog was cancelled (user pressed back key, for instance). In our game,
				// this means leaving the room too.
				leaveRoom();
			}
			break;
		}
	}

	// Leave the room.
	void leaveRoom() {
		debugLog("Leaving room.");
		// With no room ID there is nothing to leave; clearing it afterwards makes a second call do
		// nothing.
		if (mRoomId != null) {
			getGamesClient().leaveRoom(this, mRoomId);
			mRoomId = null;
		}
	}

	// Show the waiting room UI to track the progress of other players as they enter the
	// room and get connected.
	void showWaitingRoom(final Room room) {
		debugLog("showWaitingRoom");
		// Reset so the result of this new waiting room is handled, not ignored, in
		// onActivityResult.
		mWaitRoomDismissedFromCode = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// minimum number of players required for our game
				Intent i = getGamesClient().getRealTimeWaitingRoomIntent(room, 2);
				startActivityForResult(i, RC_WAITING_ROOM);
			}
		});

	}

	/**
	 * The flag is set before finishActivity so the result this produces is dropped in
	 * onActivityResult.
	 */
	void dismissWaitingRoom() {
		mWaitRoomDismissedFromCode = true;
		finishActivity(RC_WAITING_ROOM);
	}

	// Handle the result of the "Select players" UI. We react by creating a room with
	// those players.
	private void handleSelectPlayersResult(int response, Intent data) {
		debugLog("handleSelectPlayersResult");
		// A cancelled picker creates no room and leaves isHost as openGame set it.
		if (response != Activity.RESULT_OK) {
			Log.w(TAG, "*** select players UI cancelled, " + response);
			return;
		}

		Log.d(TAG, "Select players UI succeeded.");

		// get the invitee list
		final ArrayList<String> invitees = data.getStringArrayListExtra("players");
		Log.d(TAG, "Invitee count: " + invitees.size());

		// get the automatch criteria
		Bundle autoMatchCriteria = null;
		int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
		int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);
		// Automatch criteria are added only when the picker asked for at least one open seat, e.g.
		// min 1 and max 1 fills one seat with a random player; the last argument 0 is an exclusive
		// bit mask that applies no role filter.
		if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
			autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
					minAutoMatchPlayers, maxAutoMatchPlayers, 0);
			Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
		}

		// create the room
		Log.d(TAG, "Creating room...");
		final RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.addPlayersToInvite(invitees);
		// Messages and room status come back to this activity; RoomConfig.builder(this) already
		// registered it for room creation and join results.
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		if (autoMatchCriteria != null) {
			rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		}
		keepScreenOn();

		try {
			// createRoom runs on the UI thread; onRoomCreated then opens the waiting room.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					getGamesClient().createRoom(rtmConfigBuilder.build());
				}
			});
		} catch(IllegalStateException ex) {
			debugLog(ex.getMessage());
		}
		Log.d(TAG, "Room created, waiting for it to be ready...");
	}

	// Handle the result of the invitation inbox UI, where the player can pick an invitation
	// to accept. We react by accepting the selected invitation, if any.
	private void handleInvitationInboxResult(int response, Intent data) {
		debugLog("handleSelectPlayersResult");
		if (response != Activity.RESULT_OK) {
			Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
			return;
		}

		Log.d(TAG, "Invitation inbox UI succeeded.");
		// The inbox returns the chosen Invitation as the "invitation" parcelable extra; its ID is
		// accepted the same way as a pending invitation after sign-in.
		Invitation inv = data.getExtras().getParcelable("invitation");
		// accept invitation
		acceptInviteToRoom(inv.getInvitationId());
	}

	/**
	 * Receiving side of GAME_EVENT_START: the host's settings string from the message is handed to
	 * game.dealCards on the render thread.
	 */
	public void dealCards(final GmsData gmsData) {
		debugLog("dealCards");
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.dealCards("", gmsData.getMessage());
			}
		});

		showToast("Tip: Klik op de kaarten van de tegenstander om een bericht te sturen!");
	}

	/*
	 * more apps, quit app, or go back dialog
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		debugLog("onKeyDown");
		// Only the first press of the back key, not auto-repeat, opens the choice dialog, and
		// returning true stops the default back action that would close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setMessage("Weet je het zeker?");
			freeApps(builder);
			quit(builder);
			back(builder);
			builder.show();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Free apps
	 */
	private void freeApps(AlertDialog.Builder builder) {
		builder.setPositiveButton("Meer apps",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String url = "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_APP_WALL_SECTION_ID";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});
	}

	/*
	 * back to game
	 */
	private void back(AlertDialog.Builder builder) {
		debugLog("back");
		builder.setNegativeButton("Terug",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
	}

	/*
	 * Quit app
	 */
	private void quit(AlertDialog.Builder builder) {
		debugLog("quit");
		// Neutral button returns to the menu activity and closes this one.
		builder.setNeutralButton("Sluiten",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				switchToMainMenu();
				finish();
			}
		});
	}

	@Override
	public void sendToast(String text) {
		debugLog("sendToast");
		showToast(text);
	}

	@Override
	public void chat() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialogChat.show();
			}
		});
	}

	@Override
	public void openGame() {
		debugLog("openGame");
		endGame();
		isHost = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = getGamesClient().getSelectPlayersIntent(1, 3);
				startActivityForResult(intent, RC_SELECT_PLAYERS);
			}
		});
	}

	/*
	 * Toast on the UI thread : )
	 */
	public void showToast(final String text) {
		debugLog("showToast =>" + text);
		// Posted on the game view so the toast is made on the UI thread; a null text is dropped
		// there.
		gameView.post(new Runnable() {

			@Override
			public void run() {
				if (text != null) {
					Toast.makeText(getApplicationContext(), text,
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void joinGame() {
		// Clears host state before the inbox opens; an accepted invitation then goes through
		// acceptInviteToRoom.
		debugLog("joinGame");
		endGame();
		isHost = false;
		showInvitationInbox();
	}

	public void showInvitationInbox() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = getGamesClient().getInvitationInboxIntent();
				startActivityForResult(intent, RC_INVITATION_INBOX);
			}
		});
	}

	@Override
	public void makeMove(String event, String payload) {
		debugLog("makeMove1");
		GmsEvent newEvent;
		if(event.equals("GAME_WON")) {
			newEvent = GmsEvent.GAME_EVENT_WON;
			showToast("Klik op menu om nog een keer te spelen!");
			gameInProgress = false;
		} else if(event.equals("GAME_LOST")) {
			newEvent = GmsEvent.GAME_EVENT_LOST;
			showToast("Klik op menu om nog een keer te spelen!");
			gameInProgress = false;
		} else if(event.equals("GAME_QUIT")) {
			newEvent = GmsEvent.GAME_EVENT_QUIT;
		} else {
			newEvent = GmsEvent.GAME_EVENT_MAKING_MOVE;
		}

		// A lost game is only recorded locally; no message goes out for it.
		if (newEvent != GmsEvent.GAME_EVENT_LOST) {
			this.makeMove(newEvent, payload);
		}
	}

	private void makeMove(GmsEvent event, String data) {
		debugLog("makeMove2");


		sendReliableRealTimeMessage(new GmsData(event, data));
	}

	private void handleResponse(GmsData gmsData) {

		// START deals cards; WON and MAKING_MOVE both forward the payload to game.respondMove so
		// the final move is still played out; LOST only clears gameInProgress; NOTHING is answered
		// with NOTHING; MSG goes to the chat; any other event shows an error toast.
		switch(gmsData.getEvent()) {
		case GAME_EVENT_START:


			dealCards(gmsData);
			break;
		case GAME_EVENT_WON:
			handleOpponentMove(gmsData);
			break;
		case GAME_EVENT_LOST:
			gameInProgress = false;
			break;
		case GAME_EVENT_MAKING_MOVE:
			handleOpponentMove(gmsData);
			break;
		case GAME_EVENT_NOTHING:
			makeMove(GmsEvent.GAME_EVENT_NOTHING, "");
			break;
		case GAME_EVENT_MSG:
			updateDialogChat(gmsData.getMessage());
			break;
		default:
			showToast("An error occurred.");
			break;
		}
	}

	private void handleOpponentMove(final GmsData gmsData) {
		debugLog("handleOpponentMove");
		// Game calls run on the render thread because room callbacks arrive on other threads.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.respondMove("", gmsData.getMessage());
			}
		});


	}

	/**
	 * Posted like the other game calls; used to show the game's waiting state during sign-in and
	 * joining.
	 */
	private void startDraw() {
		debugLog("startDraw");
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.startDraw();
			}
		});
	}

	private void endGame() {
		debugLog("endGame");
		// Both flags are cleared at once on the calling thread, while the game's own reset runs
		// later on the render thread.
		gameInProgress = false;
		isHost = false;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.endGame();
			}
		});
	}

	private void switchToMainMenu() {
		// Starts the menu and finishes this activity, so going back from the menu does not return
		// here.
		Intent menuIntent = new Intent(this, PestenStartActivity.class);
		startActivity(menuIntent);
		finish();
	}

	@Override
	public void onSignInFailed() {
		debugLog("onSignInFailed");
		// When not launched from the menu and setup has finished, a failure returns to the menu;
		// otherwise the draw state and the sign-in dialog are shown so the user can retry.
		if (initialized && !yes) {
			debugLog("signin failed");
			switchToMainMenu();
		} else {
			startDraw();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dialog.show();
				}
			});
		}
	}

	/**
	 * All room, invitation and messaging calls go through this client, which exists only while the
	 * helper holds a connection.
	 */
	protected GamesClient getGamesClient() {
		debugLog("getGamesClient");
		return gameHelper.getGamesClient();
	}

	protected String getInvitationId() {
		debugLog("getInvitationId");
		return gameHelper.getInvitationId();
	}

	void acceptInviteToRoom(String invId) {
		// accept the invitation
		debugLog("Accepting invitation: " + invId);
		endGame();
		RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
		roomConfigBuilder.setInvitationIdToAccept(invId)
		.setMessageReceivedListener(this)
		.setRoomStatusUpdateListener(this);
		keepScreenOn();
		getGamesClient().joinRoom(roomConfigBuilder.build());

	}

	void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onSignInSucceeded() {

		// The dialog closes on every success, but the setup below runs only on the first one.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		if (!signedIn) {
			signedIn = true;

			debugLog("onSignInSucceeded");

			getGamesClient().registerInvitationListener(this);

			// A pending invitation held by the helper is joined at once, and the draw state is
			// shown while the room forms unless a game is already running.
			if (getInvitationId() != null) {
				acceptInviteToRoom(getInvitationId());
				if (!gameInProgress) {
					startDraw();
				}
			} else {
				// With no invitation and no launch from the menu, there is nothing to do here, so
				// the user returns to the menu.
				if (initialized && !yes) {
					debugLog("no invitation");
					switchToMainMenu();
				}
				debugLog("logged in!");
			}
		}
	}

	@Override
	public void Login() {
		debugLog("Login");
		gameHelper.beginUserInitiatedSignIn();
	}

	@Override
	public void LogOut() {
		debugLog("LogOut");
	}

	@Override
	public boolean getSignedIn() {
		debugLog("getSignedIn");
		return gameHelper.isSignedIn();
	}

	@Override
	public void startGame(String gameSettings) {
		debugLog("startGame");
		gameInProgress = true;
		sendReliableRealTimeMessage(new GmsData(GmsEvent.GAME_EVENT_START, gameSettings));
		showToast("Tip: Klik op de kaarten van de tegenstander om een bericht te sturen!");
	}


	/* INVITATION CALLBACKS */

	@Override
	public void onInvitationReceived(Invitation invitation) {
		debugLog("onInvitationReceived");
		// Invitation arrived for us. Show the invitation inbox to the user.
		mIncomingInvitationId = invitation.getInvitationId();
		showInvitationInbox();
	}

	/*
	 * Joined Room
	 */
	@Override
	public void onJoinedRoom(int statusCode, Room room) {

		debugLog("onJoinedRoom");

		// A failed join only logs; the waiting room is not shown.
		if (statusCode != GamesClient.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			return;
		}

		showWaitingRoom(room);
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {

		debugLog("onLeftRoom");
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		debugLog("onRoomConnected(" + statusCode + ", " + room + ")");
		if (statusCode != GamesClient.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			return;
		}
		updateRoom(room);
	}

	// Called when the room has been created.
	@Override
	public void onRoomCreated(int statusCode, Room room) {
		debugLog("onRoomCreated(" + statusCode + ", " + room + ")");
		if (statusCode != GamesClient.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
			return;
		}

		// Created rooms, like joined ones, continue into the waiting room, where the host waits
		// for the other players.
		showWaitingRoom(room);
	}

	/*
	 * Connected to Room
	 */

	@Override
	public void onConnectedToRoom(Room room) {
		debugLog("onConnectedToRoom");
		// get room ID, participants and my ID:
		mRoomId = room.getRoomId();
		// Room ID, participant list and own ID are exactly what sendReliableRealTimeMessage needs:
		// the room to address, the list to loop over and the ID to skip.
		mParticipants = room.getParticipants();
		// Participant IDs are per room and differ from player IDs, so the current player's ID is
		// translated through the room.
		mMyId = room.getParticipantId(getGamesClient().getCurrentPlayerId());

		Log.d(TAG, "Room ID: " + mRoomId);
		Log.d(TAG, "My ID " + mMyId);
		Log.d(TAG, "<< CONNECTED TO ROOM>>");
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {

		debugLog("onDisconnectedFromRoom");

		// Clearing the ID makes a later leaveRoom do nothing.
		mRoomId = null;
	}

	@Override
	public void onP2PConnected(String participantId) {

		debugLog("onP2PConnected");
	}

	@Override
	public void onP2PDisconnected(String participantId) {

		debugLog("onP2PDisconnected");
	}

	@Override
	public void onPeerDeclined(Room room, List<String> arg1) {

		debugLog("onPeerDeclined");
		updateRoom(room);
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> arg1) {

		debugLog("onPeerInvitedToRoom");
		updateRoom(room);
	}

	@Override
	public void onPeerJoined(Room room, List<String> arg1) {

		debugLog("onPeerJoined");
		updateRoom(room);

	}

	@Override
	public void onPeerLeft(Room room, List<String> peersWhoLeft) {
		debugLog("onPeerLeft");
		updateRoom(room);
		// If a game is running, the alert's OK ends it locally for the remaining player.
		if (gameInProgress) {
			showAlert("De andere speler heeft het spel veraten!");
		}
	}

	@Override
	public void onPeersConnected(Room room, List<String> arg1) {
		debugLog("onPeersConnected");
		updateRoom(room);
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> arg1) {
		debugLog("onPeersDisconnected");
		updateRoom(room);
	}

	@Override
	public void onRoomAutoMatching(Room room) {

		debugLog("onRoomAutoMatching");
	}

	@Override
	public void onRoomConnecting(Room room) {
		debugLog("onRoomConnecting");
	}



	/*
	 * Send or receive messages
	 */

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		debugLog("onRealTimeMessageReceived");
		try {
			// Decode errors, including classes rejected by deserialize, land in the catch blocks
			// below; the message is logged and dropped.
			Object gmsData = deserialize(rtm.getMessageData());

			// Anything but a game message is passed over.
			if (gmsData instanceof GmsData) handleResponse((GmsData) gmsData);
		} catch (IOException e) {
			debugLog(e.getMessage());
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			debugLog(e.getMessage());
		}
	}

	void updateRoom(Room room) {
		debugLog("updateRoom");
		// A null room keeps the previous participant list.
		if (room != null) {
			mParticipants = room.getParticipants();
		}
	}

	public void sendReliableRealTimeMessage(GmsData data) {
		debugLog("sending message");
		try {
			debugLog(mMyId);
			// Serialized once, then the same bytes go reliably to each participant except this
			// device; the null listener means no delivery results are reported.
			byte[] message = serialize(data);
			for (Participant p : mParticipants) {
				debugLog("found participant: " + p.getParticipantId());
				if (!p.getParticipantId().equals(mMyId)) {
					debugLog("sending message to id: " + p.getParticipantId() + " in room: " + mRoomId);
					getGamesClient().sendReliableRealTimeMessage(null,
							message, mRoomId,
							p.getParticipantId());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plain Java serialization, so the receiving side must resolve exactly the classes allowed in
	 * deserialize.
	 */
	public static byte[] serialize(Object obj) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(out);
		os.writeObject(obj);
		return out.toByteArray();
	}

	public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ObjectInputStream is = new ObjectInputStream(in) {
			// Only the classes of a game message are read; any other class stops the read.
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// java.lang.Enum must pass because an enum constant's stream record carries it as
				// the superclass descriptor; String fields are written as string records and never
				// reach resolveClass.
				String name = desc.getName();
				if (!name.equals(GmsData.class.getName()) && !name.equals(GmsEvent.class.getName())
						&& !name.equals(Enum.class.getName())) {
					throw new InvalidClassException(name, "not part of a game message");
				}
				return super.resolveClass(desc);
			}
		};
		return is.readObject();
	}

	@Override
	public void rematch(String move, String gameSettings) {
	}

	@Override
	public void confirm(final ConfirmInterface confirmInterface, String title, String message) {
	}

	@Override
	public void showAbout() {
		// Opens the about page in its own activity; this activity stays underneath.
		Intent intent = new Intent(this, WebViewActivity.class);
		startActivity(intent);
	}
}
