/*
 * Checks the game's billing and reminder plumbing on a Robolectric host. It covers the
 * billing-supported flag set by starting the game or by a BillingSupportCheck, and the queued
 * check that waits for the BillingService connection. It also covers the reminder notification
 * posted by NotificationReceiver, the alarm set a day ahead on stop and cleared on start, and how
 * Purchase counts orders. Tests that read BillingStatus reset it to false first, because the flag
 * is static and lasts beyond one test.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ajani.falldown_30113896.MainActivity;
import com.ajani.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingTest {

	@Test
	public void startRecordsBillingSupported() {
		// Cleared first so that the true read below can only come from start().
		BillingStatus.setSupported(false);
		TestGame.start();
		assertTrue(BillingStatus.isSupported());
	}

	@Test
	public void requestWithoutConnectionIsNotRunUntilConnected() {
		BillingStatus.setSupported(false);
		BillingSupportCheck check = new BillingSupportCheck(new BillingService(RuntimeEnvironment.getApplication()));
		// With no connection yet, runIfConnected refuses and leaves the flag alone. runOrQueue
		// then accepts the request, but the flag stays false until the main looper idles and the
		// connection callback runs it.
		assertFalse(check.runIfConnected());
		assertFalse(BillingStatus.isSupported());

		// Queued while connecting, run once the service connects.
		assertTrue(check.runOrQueue());
		assertFalse(BillingStatus.isSupported());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BillingStatus.isSupported());
	}

	@Test
	public void receiverPostsReminderThatOpensTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		// The receiver is called directly with an empty intent, and the notification it posts is
		// then looked up under id 1.
		new NotificationReceiver().onReceive(app, new Intent());

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		assertNotNull(n);
		ShadowPendingIntent tap = shadowOf(n.contentIntent);
		assertTrue(tap.isActivityIntent());
		assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void stopSetsReminderADayAheadAndStartCancelsIt() {
		MainActivity a = TestGame.start();
		Instrumentation in = new Instrumentation();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		// Taken before the stop, so an alarm set a day after the stop is at least INTERVAL_DAY
		// past this value.
		long now = System.currentTimeMillis();
		in.callActivityOnStop(a);

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertTrue(alarm.getTriggerAtMs() >= now + AlarmManager.INTERVAL_DAY);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());

		// Starting again must cancel the pending alarm, leaving none scheduled.
		in.callActivityOnStart(a);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void purchaseCountsANewOrderOnce() {
		Purchase p = new Purchase("order1", "coin_doubler", BillingConstants.ManagementType.MANAGED,
				BillingConstants.PurchaseState.PURCHASED, 1L, "", 1);
		// The purchase starts at quantity 1 with order1. order2 adds one, and the same order2
		// again adds nothing, so 1 + 1 = 2.
		p.update("order2", BillingConstants.PurchaseState.PURCHASED, 2L, "");
		p.update("order2", BillingConstants.PurchaseState.PURCHASED, 2L, "");
		assertEquals(2, p.getQuantity());
	}
}
