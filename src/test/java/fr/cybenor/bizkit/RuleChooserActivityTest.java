/*
 * Tests the rule chooser opened through Screens.openChooser. Its list of rows, a RulesViewer
 * inside the scroll view, is replaced whenever a rule set comes from the server, so each change is
 * awaited by noticing a new RulesViewer object. Ticks are read as a string of 1s and 0s in row
 * order, which follows the RuleId ordinals. The tests cover the listing, ticking, the detail
 * dialog, coming back from the game, recreation, and recreation after the server is gone.
 */
package fr.cybenor.bizkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import fr.cybenor.bizkit.game.rule.RuleId;
import fr.cybenor.bizkit.game.rule.RulesViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RuleChooserActivityTest
{
	/** The server's first rule set: Hat, Never and Already off. */
	private static final String DEFAULT_TICKS = "11111111000";

	@Test
	public void listsTheServersRulesWithTheirTicks() throws Exception
	{
		RuleChooserActivity chooser = Screens.openChooser().get();
		RulesViewer rows = Screens.rows(chooser);
		String[] titles =
		{ "Bizkit", "Double", "Invent", "Pastis", "Previous", "Suicide", "Next", "Jail", "Hat", "Never", "Already" };
		// One row per rule, in the same order as the titles.
		assertEquals(titles.length, rows.getChildCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.ruleText)).getText().toString());
		assertEquals(DEFAULT_TICKS, Screens.ticks(chooser));
	}

	@Test
	public void tickingAndUntickingComeBackFromTheServer() throws Exception
	{
		RuleChooserActivity chooser = Screens.openChooser().get();
		// Hat is the ninth row, so only the ninth character turns to 1.
		Screens.toggle(chooser, RuleId.Hat.ordinal());
		assertEquals("11111111100", Screens.ticks(chooser));
		// Bizkit is the first row; unticking it keeps Hat's earlier tick, which shows the server
		// kept that change.
		Screens.toggle(chooser, RuleId.Bizkit.ordinal());
		assertEquals("01111111100", Screens.ticks(chooser));
	}

	@Test
	public void tappingARowShowsTheRule() throws Exception
	{
		RuleChooserActivity chooser = Screens.openChooser().get();
		// Clicking the row itself, not its check box, opens the rule's description.
		Screens.rows(chooser).getChildAt(RuleId.Jail.ordinal()).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(chooser.getString(R.string.titleJail), dialog.getTitle().toString());
		assertEquals(chooser.getString(R.string.descJail), dialog.getMessage().toString());
	}

	@Test
	public void launchesAgainAfterComingBackFromTheGame() throws Exception
	{
		ActivityController<RuleChooserActivity> chooser = Screens.openChooser();
		// launch leaves the chooser paused and stopped behind the game.
		ActivityController<MainGame> game = Screens.launch(chooser);

		game.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.get().isFinishing());
		// isFinishing only marks the game; the controller has to drive it through to destroy
		// before the chooser can come back to the front.
		game.pause().stop().destroy();
		// The old list is kept so the wait below notices when a new one replaces it after the
		// restart.
		RulesViewer before = Screens.rows(chooser.get());
		chooser.restart().resume();
		Screens.waitFor("the rules", () -> Screens.rows(chooser.get()) != before);

		Screens.toggle(chooser.get(), RuleId.Never.ordinal());
		// Never is the tenth row; every other tick reads as the defaults.
		assertEquals("11111111010", Screens.ticks(chooser.get()));
		chooser.get().findViewById(R.id.buttonLaunchGame).performClick();
		// next asserts that the started intent targets MainGame.
		Screens.next(chooser.get(), MainGame.class);
	}

	@Test
	public void keepsItsTicksWhenTurned() throws Exception
	{
		ActivityController<RuleChooserActivity> chooser = Screens.openChooser();
		Screens.toggle(chooser.get(), RuleId.Already.ordinal());
		// recreate rebuilds the chooser, and its list must be filled again before the ticks can be
		// read.
		chooser.recreate();
		Screens.waitFor("the rules", () -> Screens.rows(chooser.get()) != null);
		// Already is the last row, so its tick is the final character.
		assertEquals("11111111001", Screens.ticks(chooser.get()));
	}

	@Test
	public void startsAServerWhenRestoredWithoutOne() throws Exception
	{
		ActivityController<RuleChooserActivity> chooser = Screens.openChooser();
		// The process that held the server is gone; the screen comes back from its saved state.
		Server.stopServer();
		chooser.recreate();
		Screens.waitFor("the rules", () -> Screens.rows(chooser.get()) != null);
		assertEquals(DEFAULT_TICKS, Screens.ticks(chooser.get()));
	}
}
