/*
 * Checks the game's ScoreLoop link: the terms of service, score submission, achievements and the
 * leaderboard screens. Each test starts the game through `GameHost.startWithTerms`, and then uses
 * sensor ticks and looper idling to run the queued requests and their replies. `kept` reads the
 * scores the current session holds, and `openBoard` walks from the native `ShowLeaderboards` call
 * through the board picker to a `LeaderboardActivity`.
 */
package fnn.taks.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** ScoreLoop's terms, scores, achievements unlocked, leaderboards. */
@RunWith(RobolectricTestRunner.class)
public class ScoreloopTest
{
	@Test
	public void termsAreAskedAndTheAnswerSwitchesScoreloop()
	{
		FrootnutzActivity activity = GameHost.startWithTerms(false);
		// Declining the terms leaves ScoreLoop switched off.
		assertFalse(prScoreloop.IsEnabled());

		// The dialog record is reset so that "latest" below can only be the newly asked terms
		// dialog, which appears after a tick.
		ShadowAlertDialog.reset();
		FrootnutzActivity.ShowScoreloopTerms();
		GameHost.tick(activity);
		assertEquals("Do you accept the ScoreLoop terms of service?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		assertTrue(prScoreloop.IsEnabled());
	}

	@Test
	public void aScoreATickReachesItsBoardAndABadModeIsDropped()
	{
		FrootnutzActivity activity = GameHost.startWithTerms(true);
		// "x" and "7" are each rejected with the same error line. Neither is sent.
		prScoreloop.Leaderboards_Submit("x", 5);
		prScoreloop.Leaderboards_Submit("7", 5);
		assertEquals(2, GameHost.gameLog().stream().filter(message -> message.equals("Leaderboards_Submit: Error")).count());

		prScoreloop.Leaderboards_Submit("2", 1234);
		prScoreloop.Leaderboards_Submit("0", 99);
		// Each tick delivers one pending score. The first tick brings mode 0's score and the
		// second adds mode 2's.
		GameHost.tick(activity);
		assertEquals(Arrays.asList("0:99.0"), kept());
		GameHost.tick(activity);
		assertEquals(Arrays.asList("0:99.0", "2:1234.0"), kept());
	}

	@Test
	public void aScoreThatFailsToSendIsKeptAndSentOnceOnline()
	{
		FrootnutzActivity activity = GameHost.startWithTerms(true);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(connectivity);
		// With no active network, the tick sends nothing and the session holds no score.
		network.setActiveNetworkInfo(null);
		prScoreloop.Leaderboards_Submit("1", 500);
		GameHost.tick(activity);
		assertEquals(Collections.emptyList(), kept());

		// Once the network is back, the next tick sends the kept score.
		network.setActiveNetworkInfo(online);
		GameHost.tick(activity);
		assertEquals(Arrays.asList("1:500.0"), kept());
	}

	private static List<String> kept()
	{
		List<String> kept = new ArrayList<String>();
		for (Score score : Session.getCurrentSession().getScores())
			kept.add(score.getMode() + ":" + score.getResult());
		return kept;
	}

	@Test
	public void unlockAchievesTheAwardOfTheLowerCasedId()
	{
		GameHost.startWithTerms(true);
		// The id is lower-cased before the award is marked achieved, so "SCORE_1000" marks
		// "score_1000".
		prScoreloop.Achievement_Unlock("SCORE_1000");
		GameHost.idle();
		assertEquals(Collections.singleton("score_1000"), Session.getCurrentSession().getAchievedAwards());
	}

	@Test
	public void leaderboardsPageTwentyRowsAndBackCloses()
	{
		FrootnutzActivity activity = GameHost.startWithTerms(true);
		// Gives board 2 twenty-five scores, 1,000 to 25,000, with a tick after each so every one
		// is sent.
		for (int i = 1; i <= 25; i++)
		{
			prScoreloop.Leaderboards_Submit("2", i * 1000);
			GameHost.tick(activity);
		}
		ActivityController<LeaderboardActivity> controller = openBoard(activity, 2);
		LeaderboardActivity board = controller.get();
		assertEquals(" 60 seconds", text(board, R.id.textView1));
		assertEquals(" Player", text(board, R.id.textView2));
		// Page one holds 20 rows, best first, and its Previous button is off.
		assertRows(board, 20, "1. Player\n     25,000");
		assertFalse(board.findViewById(R.id.buttonPrev).isEnabled());

		board.findViewById(R.id.buttonNext).performClick();
		GameHost.idle();
		// Page two holds the remaining 25 - 20 = 5 rows. Rank 21 is 5 x 1,000 = 5,000, and Next is
		// off because there is no third page.
		assertRows(board, 5, "21. Player\n     5,000");
		assertTrue(board.findViewById(R.id.buttonPrev).isEnabled());
		assertFalse(board.findViewById(R.id.buttonNext).isEnabled());

		// Back on the screen after leaving it on page 2: rank 1 again, and Next gives rank 21.
		controller.pause().resume();
		GameHost.idle();
		assertRows(board, 20, "1. Player\n     25,000");
		assertFalse(board.findViewById(R.id.buttonPrev).isEnabled());
		board.findViewById(R.id.buttonNext).performClick();
		GameHost.idle();
		assertRows(board, 5, "21. Player\n     5,000");

		board.findViewById(R.id.buttonPrev).performClick();
		GameHost.idle();
		assertRows(board, 20, "1. Player\n     25,000");

		// The Back button closes the board.
		board.findViewById(R.id.buttonBack).performClick();
		assertTrue(board.isFinishing());
	}

	@Test
	public void anUnknownBoardShowsTheErrorDialog()
	{
		GameHost.startWithTerms(true);
		// An unknown board id must end in the leaderboard error dialog.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class).putExtra("LDR_BRD", "2UP");
		LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup().get();
		GameHost.idle();
		assertEquals(board.getString(R.string.leaderboard_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void xlargeScreensUseTheXlargeLayouts()
	{
		// Sets the xlarge resource qualifier for the rest of this test, so the xlarge layouts are
		// inflated.
		RuntimeEnvironment.setQualifiers("xlarge");
		FrootnutzActivity activity = GameHost.startWithTerms(true);
		LeaderboardActivity board = openBoard(activity, 0).get();
		assertEquals(" FrootNutz", text(board, R.id.textView1));
		float sp = board.getResources().getDisplayMetrics().scaledDensity;
		// The title's 28 sp becomes pixels through the scaled density. For example, 28 x 1.0 gives
		// 28 px.
		assertEquals(28 * sp, ((TextView) board.findViewById(R.id.textView1)).getTextSize(), 0.01);
	}

	/** Opens the leaderboards as the native game does and picks the board by its button. */
	private static ActivityController<LeaderboardActivity> openBoard(FrootnutzActivity activity, int button)
	{
		// The native call must succeed and start the board picker. The picker's next started
		// activity is the chosen board.
		assertTrue(prScoreloop.ShowLeaderboards());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectLeaderboard.class.getName(), intent.getComponent().getClassName());
		Activity select = Robolectric.buildActivity(SelectLeaderboard.class, intent).setup().get();
		// The button argument indexes these five picker buttons.
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 };
		select.findViewById(buttons[button]).performClick();
		ActivityController<LeaderboardActivity> controller = Robolectric.buildActivity(LeaderboardActivity.class, shadowOf(select).getNextStartedActivity()).setup();
		GameHost.idle();

		((ViewGroup) select.findViewById(R.id.linearLayout5)).getChildAt(1).performClick();
		assertTrue(select.isFinishing());
		return controller;
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertRows(Activity board, int rows, String first)
	{
		// Checks only the row count and the first row's text.
		ListView list = (ListView) board.findViewById(R.id.leaderboard_list);
		assertEquals(rows, list.getAdapter().getCount());
		assertEquals(first, list.getAdapter().getItem(0));
	}
}
