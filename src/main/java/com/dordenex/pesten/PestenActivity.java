/*
 * Android host for the single-player game. It embeds the libGDX view of Startup in a relative
 * layout, starts two ad controllers after the layout is posted, and acts as the game's platform
 * request handler. The back key opens a dialog that can open an app wall link, close to the start
 * screen, or return to the game. Work that crosses threads is posted: toasts go to the view's UI
 * queue, and responses go to the game through Gdx.app.postRunnable.
 */
package com.dordenex.pesten;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ads.AdController;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

public class PestenActivity extends AndroidApplication implements
		IActivityRequestHandler {

	private Startup game;
	private View gameView;

	private AdController myController;
	private AdController myController2;

	private RelativeLayout layout;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout = new RelativeLayout(this);
		// requestWindowFeature has to run before setContentView, which is why content is set only
		// at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		game = new Startup(this);
		// The returned view is kept because sendToast posts to it later.
		gameView = initializeForView(game, false);
		layout.addView(gameView);
		final Activity activity=this;
		// The runnable runs on the UI thread after onCreate returns. By then the layout is the
		// activity's content, so the ad controllers start against an attached view tree.
		layout.post(new Runnable() { 
			  @Override
			  public void run() {
						       myController=new AdController(activity, "YOUR_SECTION_ID_1"); 
						       myController2=new AdController(activity, "YOUR_SECTION_ID_2"); 
						       myController.loadAd();
						       myController2.loadAd();
				    }
				}); 

		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void confirm(final ConfirmInterface okInter, final String title,
			final String msg) {

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only the first press opens the dialog. Repeats from a held key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog cannot be dismissed by touching outside it, so the player has to choose
			// one of the three buttons.
			builder.setCancelable(false);
			builder.setMessage("Weet je het zeker?");
			// Each helper sets a different button slot (positive, neutral, negative), so the order
			// of these calls does not change where the buttons appear.
			freeApps(builder);
			quit(builder);
			back(builder);
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void freeApps(final AlertDialog.Builder builder) {
		builder.setPositiveButton("Meer apps",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						final String url = "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID";
						final Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					}
				});
	}

	private void back(final AlertDialog.Builder builder) {
		builder.setNegativeButton("Terug", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				// Cancelling only dismisses the dialog, leaving the game running where it was.
				dialog.cancel();
			}
		});
	}

	private void quit(final AlertDialog.Builder builder) {
		builder.setNeutralButton("Sluiten",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						finish();
						// Closing leads to the start screen instead of leaving the app.
						switchToMainMenu();
					}
				});
	}

	private void switchToMainMenu() {
		final Intent menuIntent = new Intent(this, PestenStartActivity.class);
		startActivity(menuIntent);
		finish();
	}

	@Override
	public void sendToast(final String text) {
		// Posted to the game view so the toast is always created on the UI thread, whichever
		// thread calls sendToast.
		gameView.post(new Runnable() {
			 
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Hands a message to the game on the libGDX render thread, where the game's state is updated.
	 */
	public void respond(final String message){
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				game.respond(message);
			}
		});
	}

	@Override
	public void chat() {
		
	}

	@Override
	public void rematch(String gameType, String message) {
		
	}

	@Override
	public void openGame() {
		
	}

	@Override
	public void joinGame() {
		
	}

	@Override
	public void makeMove(String event, String message) {
		
	}

	@Override
	public void Login() {
		
	}

	@Override
	public void LogOut() {
		
	}

	@Override
	public boolean getSignedIn() {
		
		// No sign-in is offered here, so the game always sees a signed-out player.
		return false;
	}

	@Override
	public void startGame(String gameType) {
		
		
	}

	@Override
	public void showAbout() {
		// Opens the same web view screen that the start screen's instructions button opens.
		final Intent intent = new Intent(this, WebViewActivity.class);
		startActivity(intent);
	}
}
