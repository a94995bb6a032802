/*
 * Tests the game screen reached through Screens.openGame, which chains home, rule chooser and game
 * with the server playing. Dice change either from a tap that the server answers with a random
 * roll or from a NewDiceValue handed straight to receiveMessage. Screens.roll then waits for the
 * spin and the stop, and the faces are read from the dice drawables' sizes and the dares from
 * RulesText. firstDares rebuilds the text the default rule set should give, so a random roll can
 * still be checked exactly.
 */
package fr.cybenor.bizkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;

import fr.cybenor.bizkit.game.message.NewDiceValue;
import fr.cybenor.bizkit.game.message.RulesMessage;
import fr.cybenor.bizkit.game.rule.RuleId;
import fr.cybenor.bizkit.game.rule.StandarRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainGameTest
{
	/** Taps the dice and waits for the roll that the server sends back. */
	private static void tap(MainGame game) throws InterruptedException
	{
		// The roll comes from the server, so its faces are random; callers read them afterwards.
		Screens.roll(game, () -> game.findViewById(R.id.DiceGlobalLayout).performClick());
	}

	/** Rolls the given dice as if the server had sent them, and returns the dares shown. */
	private static String roll(MainGame game, int left, int right) throws InterruptedException
	{
		// Skipping the server makes the faces known in advance, and they are checked before the
		// dare text is returned.
		Screens.roll(game, () -> game.receiveMessage(new NewDiceValue((byte) left, (byte) right)));
		assertEquals(left, Screens.face(game, R.id.LeftDiceImage));
		assertEquals(right, Screens.face(game, R.id.RightDiceImage));
		return Screens.text(game, R.id.RulesText);
	}

	/** The dares that the server's first rule set gives for a first roll, sums first. */
	private static String firstDares(Resources res, int left, int right)
	{
		// sums[i] pairs with sumDares[i], so these two arrays must stay the same length and in
		// step; for 4 and 5 the sum 9 picks darePrevious.
		int[] sums = { 7, 9, 10, 11 };
		int[] sumDares = { R.string.dareBizkit, R.string.darePrevious, R.string.dareSuicide, R.string.dareNext };
		// Each dare becomes "-text\n", in the order sums, double, twelve, five-one, three-three.
		// For 3 and 3: sum 6 matches none of the sums, the double line has XX replaced by 3, and
		// the jail line takes the text before its first "/".
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < sums.length; i++)
			if (left + right == sums[i])
				s.append('-').append(res.getString(sumDares[i])).append('\n');
		if (left == right)
			s.append('-').append(res.getString(R.string.dareDouble).replace("XX", "" + left)).append('\n');
		if (left + right == 12)
			s.append('-').append(res.getString(R.string.dareNewRule)).append('\n');
		// A product of 5 only comes from a 1 and a 5, in either order.
		if (left * right == 5)
			s.append('-').append(res.getString(R.string.dare51)).append('\n');
		if (left == 3 && right == 3)
			s.append('-').append(res.getString(R.string.dareJail).split("/")[0]).append('\n');
		return s.toString();
	}

	private static void assertShowsARollAndItsDares(MainGame game)
	{
		int left = Screens.face(game, R.id.LeftDiceImage);
		int right = Screens.face(game, R.id.RightDiceImage);
		// face gives 0 while spinning and -1 for an unknown size, so this proves both dice stopped
		// on a real face before the text is compared.
		assertTrue(left >= 1 && right >= 1);
		assertEquals(firstDares(game.getResources(), left, right), Screens.text(game, R.id.RulesText));
	}

	@Test
	public void tapRollsTheDiceAndListsTheDares() throws Exception
	{
		MainGame game = Screens.openGame().get();
		tap(game);
		assertShowsARollAndItsDares(game);
	}

	@Test
	public void rollsAgainAfterAPause() throws Exception
	{
		ActivityController<MainGame> game = Screens.openGame();
		// Pausing and resuming the screen must leave it still taking taps that reach the server.
		game.pause().resume();
		tap(game.get());
		assertShowsARollAndItsDares(game.get());
	}

	@Test
	public void daresFollowTheActivatedRules() throws Exception
	{
		MainGame game = Screens.openGame().get();
		// The server's rules have come before its roll; from now on the test's rules stand.
		tap(game);
		StandarRule[] rules = StandarRule.getDefaultStandardRules();
		// The array is indexed by RuleId ordinal; only Hat changes from the defaults.
		rules[RuleId.Hat.ordinal()].setActivated(true);
		// Delivered straight to the game, so the server's own rule set stays as it was.
		game.receiveMessage(new RulesMessage(rules));

		// A sum of 6 with Never off, and a pair rule either way round.
		assertEquals("-Pastis! Everybody drinks\n", roll(game, 1, 5));
		assertEquals("-Pastis! Everybody drinks\n", roll(game, 5, 1));
		// A roll with a 2 gives the hat's dare only once somebody has it.
		assertEquals("-Bizkit! The last to shout drinks\n", roll(game, 2, 5));
		assertEquals("-Give 2 sips\n-You wear the hat\n", roll(game, 2, 2));
		assertEquals("-Bizkit! The last to shout drinks\n-The one with the hat drinks\n", roll(game, 5, 2));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception
	{
		MainGame game = Screens.openGame().get();
		game.onBackPressed();
		assertEquals(game.getString(R.string.MessageQuitGame),
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Declining the quit dialog must leave the game running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets anything the button handler posted run before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());

		game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void keepsItsRulesAndFacesWhenTurned() throws Exception
	{
		ActivityController<MainGame> game = Screens.openGame();
		tap(game.get());
		int left = Screens.face(game.get(), R.id.LeftDiceImage);
		int right = Screens.face(game.get(), R.id.RightDiceImage);
		String dares = Screens.text(game.get(), R.id.RulesText);

		// recreate destroys and rebuilds the activity through its saved state, so faces and dares
		// must come back from that state and not from a new roll.
		game.recreate();
		assertEquals(left, Screens.face(game.get(), R.id.LeftDiceImage));
		assertEquals(right, Screens.face(game.get(), R.id.RightDiceImage));
		assertEquals(dares, Screens.text(game.get(), R.id.RulesText));
	}
}
