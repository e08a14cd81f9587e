/*
 * Tests MainActivity's licence, battery, storage and OBB calls under Robolectric, starting a fresh
 * activity before each test. Device state is fed in through sticky broadcasts, which the getters
 * are expected to read. The licensing classes used here refuse every check with NOT_LICENSED.
 */
package dwd.core.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import com.google.android.vending.licensing.LicenseCheckerCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity activity;

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void licenceIsRefusedAndCompletionEndsTheCheck()
	{
		final List<Integer> reasons = new ArrayList<>();
		LicenseCheckerCallback callback = reasons::add;
		activity.initLicense("placeholder-key");
		activity.validateCachedLicense(callback, true);
		activity.updateLicense(callback, 3);
		// The cached-only check and the full check each report 0x0231, NOT_LICENSED, once.
		assertEquals(Arrays.asList(0x0231, 0x0231), reasons);

		activity.completeLicenseCheck(false);
		// After completeLicenseCheck, validation is expected to throw NullPointerException until
		// initLicense runs again, as the next two lines show.
		assertThrows(NullPointerException.class, () -> activity.validateCachedLicense(callback, true));
		activity.initLicense("placeholder-key");
		activity.validateCachedLicense(callback, false);
		assertEquals(Arrays.asList(0x0231, 0x0231, 0x0231), reasons);
	}

	@Test
	public void batteryLevelIsAFractionOfTheScale()
	{
		// Before any battery broadcast the level is expected to be 0; afterwards a level of 45 on
		// a scale of 100 gives 0.45.
		assertEquals(0f, activity.getBatteryLevel(), 0f);
		sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(0.45f, activity.getBatteryLevel(), 1e-6f);
	}

	@Test
	public void chargingMeansChargingOrFull()
	{
		assertFalse(activity.getIsCharging());
		sendBattery(BatteryManager.BATTERY_STATUS_CHARGING);
		assertTrue(activity.getIsCharging());
		// FULL counts as charging just as CHARGING does; DISCHARGING turns it back off, because
		// each sticky broadcast replaces the last one.
		sendBattery(BatteryManager.BATTERY_STATUS_FULL);
		assertTrue(activity.getIsCharging());
		sendBattery(BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertFalse(activity.getIsCharging());
	}

	@Test
	public void lowStorageHoldsWhileTheBroadcastStands()
	{
		assertFalse(activity.hasLowStorage());
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
		assertTrue(activity.hasLowStorage());
	}

	@Test
	public void refreshObbStartsDummyActivityWhichFinishes()
	{
		activity.RefreshOBB();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DummyActivity.class.getName(), started.getComponent().getClassName());
		// resolveActivity returning a match shows that DummyActivity is declared, which a real
		// startActivity needs.
		assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
		assertTrue(Robolectric.buildActivity(DummyActivity.class, started).create().get().isFinishing());
	}

	private void sendBattery(int status)
	{
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
			.putExtra(BatteryManager.EXTRA_LEVEL, 45)
			.putExtra(BatteryManager.EXTRA_SCALE, 100)
			.putExtra(BatteryManager.EXTRA_STATUS, status));
	}
}
