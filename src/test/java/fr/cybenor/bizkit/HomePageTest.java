/*
 * Drives the home screen under Robolectric: each test builds HomePage, clicks one of its views,
 * then checks the dialog it shows or the intent it starts. assertLatestDialog reads whichever
 * AlertDialog was shown last, so it must follow the click that opens it. The Start test only
 * creates the activity, so the ad failure that InterstitialAd posts to the main looper has not run
 * yet; idling the looper delivers it, and Start then behaves differently.
 */
package fr.cybenor.bizkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest
{
	/**
	 * Compares through home.getString on resource ids, so the check holds whatever the strings say
	 * in the current locale.
	 */
	private static void assertLatestDialog(HomePage home, int title, int message)
	{
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(home.getString(title), dialog.getTitle().toString());
		assertEquals(home.getString(message), dialog.getMessage().toString());
	}

	@Test
	public void opensAsTheLauncherWithItsButtonsAuthorAndBanner()
	{
		// Restricting to this app's package makes the resolution pick this app's own launcher
		// entry.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
			.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String launcher = RuntimeEnvironment.getApplication().getPackageManager()
			.resolveActivity(launch, 0).activityInfo.name;
		assertEquals(HomePage.class.getName(), launcher);

		// setup() runs create, start and resume, so the ad load has been asked for but its posted
		// answer has not run yet.
		HomePage home = Robolectric.buildActivity(HomePage.class, launch).setup().get();
		assertEquals("Start", ((Button) home.findViewById(R.id.StartGameButton)).getText().toString());
		assertEquals("Join", ((Button) home.findViewById(R.id.JoinGameButton)).getText().toString());
		assertEquals(home.getString(R.string.ByAuthor), Screens.text(home, R.id.TextByAuthor));
		assertTrue(home.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void joinSaysItIsUnavailable()
	{
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.JoinGameButton).performClick();
		assertLatestDialog(home, R.string.JoinIsUnavailableTitle, R.string.JoinIsUnavailable);
		// Null means the click started no activity; the dialog alone answers Join.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void authorLineOpensTheAuthorsAddress()
	{
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.TextByAuthor).performClick();
		// getNextStartedActivity returns null when no activity was started, so a missing handler
		// makes the next line throw.
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://author.example", view.getDataString());
	}

	@Test
	public void startWaitsForTheAdsAnswerThenOpensTheRuleChooser()
	{
		// Only created: the ads stand-in has not answered yet.
		HomePage home = Robolectric.buildActivity(HomePage.class).create().get();
		// This click comes before any looper idle, so no ad answer has arrived and Start can only
		// show the wait dialog.
		home.findViewById(R.id.StartGameButton).performClick();
		assertLatestDialog(home, R.string.WaitAddTitle, R.string.WaitAdd);
		assertNull(shadowOf(home).getNextStartedActivity());

		// No ad could be loaded, so Start opens the chooser.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.StartGameButton).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(RuleChooserActivity.class.getName(), chooser.getComponent().getClassName());
	}
}
