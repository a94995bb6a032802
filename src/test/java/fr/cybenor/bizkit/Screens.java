package fr.cybenor.bizkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import fr.cybenor.bizkit.game.rule.RulesViewer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Opens the screens the way the app chains them, and reads what they show, with bounded waits.
 */
final class Screens
{
	/**
	 * Runs the main thread's tasks until done says so; a message takes up to a second through a
	 * pipe, and the dice spin for two.
	 */
	static void waitFor(String what, BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** Starts the screen that from asked for, which must be of the given type. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens the rule chooser from the home page's Start, and waits for its rules. */
	static ActivityController<RuleChooserActivity> openChooser() throws InterruptedException
	{
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.StartGameButton).performClick();
		ActivityController<RuleChooserActivity> chooser = next(home, RuleChooserActivity.class);
		waitFor("the rules", () -> rows(chooser.get()) != null);
		return chooser;
	}

	/** Launches the game from a new rule chooser. */
	static ActivityController<MainGame> openGame() throws InterruptedException
	{
		return launch(openChooser());
	}

	/** Launches the game from the rule chooser, which then stops as it would behind it. */
	static ActivityController<MainGame> launch(ActivityController<RuleChooserActivity> chooser)
		throws InterruptedException
	{
		chooser.get().findViewById(R.id.buttonLaunchGame).performClick();
		ActivityController<MainGame> game = next(chooser.get(), MainGame.class);
		chooser.pause().stop();
		// LaunchGame has no answer to wait for: give it the second that a pipe may take, so
		// that the server is playing before the first tap reaches it.
		Thread.sleep(1500);
		return game;
	}

	static RulesViewer rows(Activity chooser)
	{
		ScrollView scroll = (ScrollView) chooser.findViewById(R.id.scrollRuleChooser);
		return scroll.getChildCount() == 0 ? null : (RulesViewer) scroll.getChildAt(0);
	}

	/** The rows' check boxes, 1 for ticked, in the order shown. */
	static String ticks(Activity chooser)
	{
		RulesViewer rows = rows(chooser);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++)
			s.append(((CheckBox) rows.getChildAt(i).findViewById(R.id.ruleCheckBox)).isChecked() ? '1' : '0');
		return s.toString();
	}

	/** Ticks or unticks a row, and waits for the server's new rule set to replace the list. */
	static void toggle(Activity chooser, int row) throws InterruptedException
	{
		RulesViewer before = rows(chooser);
		before.getChildAt(row).findViewById(R.id.ruleCheckBox).performClick();
		waitFor("the server's rules", () -> rows(chooser) != before);
	}

	/** Runs trigger, then waits for both dice to spin and stop. */
	static void roll(Activity game, Runnable trigger) throws InterruptedException
	{
		trigger.run();
		waitFor("the dice to spin", () -> face(game, R.id.LeftDiceImage) == 0);
		waitFor("the dice to stop", () -> face(game, R.id.LeftDiceImage) != 0);
	}

	/** The face a die shows, told by the size of its art (100 + the face); 0 while it spins. */
	static int face(Activity game, int dice)
	{
		Drawable shown = ((ImageView) game.findViewById(dice)).getDrawable();
		if (!(shown instanceof PictureDrawable))
			return 0;
		int face = shown.getIntrinsicWidth() - 100;
		return face >= 1 && face <= 6 ? face : -1;
	}

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
