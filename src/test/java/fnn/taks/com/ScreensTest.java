/*
 * Checks the achievements list and the coin purchase flow. Each screen is opened as the native
 * game opens it, by starting it from the intent the game recorded. The picker dialogs are driven
 * through the emulated alert dialogs, and each flow is idled until its reply has come. Load
 * failures are produced by declining the ScoreLoop terms.
 */
package fnn.taks.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.PaymentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The achievements list, and buying coins. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	@Test
	public void achievementsShowAnUnlockedAwardBesideALockedOne()
	{
		FrootnutzActivity activity = GameHost.startWithTerms(true);
		// After this unlock, position 0 is expected to be the achieved award and position 1 a
		// locked one.
		prScoreloop.Achievement_Unlock("FIRST_GAME");
		GameHost.idle();
		ListView list = (ListView) open(activity, prScoreloop.ShowAchievements(), AchievementsActivity.class).findViewById(R.id.achievements_list);

		// A null `convertView` makes the adapter inflate a new row for each call.
		View unlocked = list.getAdapter().getView(0, null, list);
		assertEquals("First game", text(unlocked, R.id.achievement_name));
		assertEquals("Achieved", text(unlocked, R.id.achievement_status));
		assertEquals("Finish your first game.", text(unlocked, R.id.achievement_description));
		assertEquals(R.drawable.sl_icon_badge, shadowOf(((ImageView) unlocked.findViewById(R.id.achievement_image)).getDrawable()).getCreatedFromResId());
		View locked = list.getAdapter().getView(1, null, list);
		assertEquals("Not achieved yet", text(locked, R.id.achievement_status));
		assertEquals(R.drawable.grey, shadowOf(((ImageView) locked.findViewById(R.id.achievement_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aCoinPackEndsUnpaidOnTheBillingStandInAndPaidWhenSetSo() throws Exception
	{
		FrootnutzActivity activity = GameHost.startWithTerms(true);
		ListView list = (ListView) open(activity, prScoreloop.ShowPurchaseDialog(), BuyCoinsActivity.class).findViewById(R.id.coinpacks_list);
		assertEquals("100 coins: 0.99 EUR", list.getAdapter().getItem(0));
		assertEquals("10 coins: free", list.getAdapter().getItem(2));

		// Buying the first pack fails until `paid` is set.
		assertEquals("Payment failed.", buy(list, 0));
		Field paid = PaymentController.class.getDeclaredField("paid");
		paid.setAccessible(true);
		// Sets the static `paid` field on `PaymentController` through reflection, and the next
		// checkout must then book. It is reset in `finally` so later tests see it false again.
		paid.set(null, true);
		try
		{
			assertEquals("Payment succeeded. Enjoy your coins!", buy(list, 0));
		}
		finally
		{
			paid.set(null, false);
		}
	}

	/** Picks the pack, then its first payment method, and answers the result's message. */
	private static String buy(ListView list, int pack)
	{
		// The tap goes to `ChoosePayment` for the pack at that position. The first item is then
		// picked, and an idle delivers the checkout reply whose message is returned.
		list.performItemClick(null, pack, pack);
		ShadowAlertDialog methods = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Choose a payment method", methods.getTitle());
		assertArrayEquals(new CharSequence[] { "Credit card: 0.99 EUR", "Phone bill: price set by the provider" }, methods.getItems());
		methods.clickOnItem(0);
		GameHost.idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aPackWithNoPaymentMethodsSaysSo()
	{
		FrootnutzActivity activity = GameHost.startWithTerms(true);
		ListView list = (ListView) open(activity, prScoreloop.ShowPurchaseDialog(), BuyCoinsActivity.class).findViewById(R.id.coinpacks_list);
		// The pack at position 2, the free one, has no payment methods.
		list.performItemClick(null, 2, 2);
		assertEquals("No payment methods are available.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void failedLoadsShowTheirErrorDialogs()
	{
		// Terms declined: ScoreLoop answers every request with a failure.
		GameHost.startWithTerms(false);
		// Built with no intent. Its load fails, and the error dialog must appear once the looper
		// is idled.
		Activity achievements = Robolectric.buildActivity(AchievementsActivity.class).setup().get();
		GameHost.idle();
		assertEquals(achievements.getString(R.string.achievements_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		Activity coins = Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
		GameHost.idle();
		assertEquals(coins.getString(R.string.payment_load_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Starts the screen the native game's call opened. */
	private static Activity open(FrootnutzActivity activity, boolean shown, Class<? extends Activity> screen)
	{
		// The native call must report that it opened the screen. Its intent must name the expected
		// class, and idling lets that screen's load answer.
		assertTrue(shown);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
		GameHost.idle();
		return opened;
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
