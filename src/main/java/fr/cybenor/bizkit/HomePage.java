/*
 * Shows the home screen, with a banner ad and an interstitial ad that gates the start button. A
 * tap on start shows the interstitial if it has loaded and launches the game when it is closed. If
 * the ad failed to load, the tap launches the game directly; otherwise the player is asked to
 * wait. The okForLaunch flag is shared between the ad callbacks and the start handler. The join
 * button only shows an unavailable dialog, and the author text opens a web page through an
 * ACTION_VIEW intent.
 */
package fr.cybenor.bizkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The home page for bizkit.
 */
public class HomePage extends Activity
{	
	private InterstitialAd interstitial;
	final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"; 
	/**
	 * Becomes true once the interstitial has failed to load or has been closed.
	 */
	private boolean okForLaunch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_home_page);
		findViewById(R.id.fullscreen_content);
		
		Button joinButton = (Button)findViewById(R.id.JoinGameButton);
		joinButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
            {
				new AlertDialog.Builder(HomePage.this)
		        .setTitle(getText(R.string.JoinIsUnavailableTitle))
		        .setMessage(getText(R.string.JoinIsUnavailable))
		        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
		});
		
		//
		// Ads
		// 
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_AD_UNIT_ID);
		// Create ad request.
		AdRequest adRequest2 = new AdRequest.Builder()
		    .build();
		
		interstitial.loadAd(adRequest2);
		interstitial.setAdListener(new AdListener(){
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
				// A failed interstitial must not block the game, so launching is allowed without
				// it.
				okForLaunch = true;
			}
		});
		
		//
		// Buttons
		//
		
		Button startButton = (Button)findViewById(R.id.StartGameButton);
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
            {
				if(displayInterstitial())
				{
					// Replaces the failure listener, so the game starts from the close callback
					// rather than from this click.
					interstitial.setAdListener(new AdListener(){
			            @Override
			            public void onAdClosed() {
			            	super.onAdClosed();
			                okForLaunch = true;
			                callStartGame();
			            }
			        });
				}
				else if(!okForLaunch)
				{
					new AlertDialog.Builder(HomePage.this)
			        .setTitle(getText(R.string.WaitAddTitle))
			        .setMessage(getText(R.string.WaitAdd))
			        .setIcon(android.R.drawable.ic_dialog_alert).show();
				}
				else
				{
					callStartGame();
				}
            }
		});
		TextView textDeveloped = (TextView) findViewById(R.id.TextByAuthor);
		textDeveloped.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v)
          {
			  String url = "http://author.example";
		      Intent i = new Intent(Intent.ACTION_VIEW);
		      i.setData(Uri.parse(url));
		      startActivity(i);
          }
		});
	}
	
	/**
	 * Returns true only when the ad had finished loading and was shown, which tells the caller to
	 * wait for its close.
	 */
	private boolean displayInterstitial()
	{
		boolean out = false;
		if (interstitial.isLoaded())
		{
			interstitial.show();
			out = true;
		}
		return out;
	}
	
	/**
	 * Both launch paths, after the ad closes or with no ad, end here.
	 */
	private void callStartGame()
	{
		Intent intent = new Intent(this, RuleChooserActivity.class);
		startActivity(intent);
	}
}
