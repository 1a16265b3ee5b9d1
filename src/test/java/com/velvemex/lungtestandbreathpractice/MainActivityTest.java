/*
 * Robolectric tests of MainActivity's tile menu, plus helpers that HoldActivityTest calls as well.
 * Most tests start the app through Start.launch(), as the launcher would; the up-arrow test builds
 * MainActivity itself so it can keep the controller, wrap setup in timerThreadsStartedBy and
 * destroy it later. timerThreadsStartedBy and assertEnd work as a pair: the first records the new
 * Timer threads, the second requires at least one and that each dies within two seconds.
 */
package com.velvemex.lungtestandbreathpractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/**
	 * Set only by the up-arrow test.
	 */
	private ActivityController<MainActivity> controller;
	
	/** Clicks the toolbar's children, among them its up arrow. */
	static void clickUpArrow(Activity activity) {
		ViewGroup toolbar = activity.findViewById(R.id._toolbar);
		// Clicking every child needs no id for the navigation button; the other children get
		// clicked too.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			toolbar.getChildAt(i).performClick();
		}
	}
	
	/** Runs the step and returns the threads of java.util.Timer ("Timer-" and a number) that it started. */
	static Set<Thread> timerThreadsStartedBy(Runnable step) {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		step.run();
		// Copied into a HashSet so it can be trimmed; a thread that starts and ends inside step is
		// never seen.
		Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
		started.removeAll(before);
		// Drops any other new threads, so only java.util.Timer ones count.
		started.removeIf(thread -> !thread.getName().startsWith("Timer-"));
		return started;
	}
	
	static void assertEnd(Set<Thread> threads) throws InterruptedException {
		assertFalse(threads.isEmpty());
		for (Thread thread : threads) {
			// Waits up to 2 s per thread, so one that ends late but within that time still passes.
			thread.join(2000);
			assertFalse(thread.getName() + " still runs", thread.isAlive());
		}
	}
	
	@Test
	public void launcherShowsFourColouredTiles() throws Exception {
		MainActivity activity = (MainActivity) Start.launch();
		int[] tiles = {R.id.linear_30s, R.id.linear_1m, R.id.linear_1m_30s, R.id.linear_2m};
		// Same order as tiles, checked pairwise.
		int[] fills = {0xFF009688, 0xFF4CAF50, 0xFF2196F3, 0xFFFF9800};
		for (int i = 0; i < tiles.length; i++) {
			GradientDrawable tile = (GradientDrawable) activity.findViewById(tiles[i]).getBackground();
			assertEquals(fills[i], tile.getColor().getDefaultColor());
		}
	}
	
	@Test
	public void tileStartsHoldWithItsSeconds() throws Exception {
		MainActivity activity = (MainActivity) Start.launch();
		activity.findViewById(R.id.linear_1m_30s).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HoldActivity.class.getName(), started.getComponent().getClassName());
		// The 1m 30s tile passes 90 as a string extra.
		assertEquals("90", started.getStringExtra("seconds"));
	}
	
	@Test
	public void upArrowClosesMainAndEndsItsTimer() throws Exception {
		Set<Thread> timers = timerThreadsStartedBy(() -> controller = Robolectric.buildActivity(MainActivity.class).setup());
		clickUpArrow(controller.get());
		assertTrue(controller.get().isFinishing());
		// isFinishing only marks the activity; the lifecycle is driven to destroy before the timer
		// is required to end.
		controller.pause().stop().destroy();
		assertEnd(timers);
	}
	
	@Test
	@Config(qualifiers = "xhdpi")
	public void helpersKeepTheirRules() throws Exception {
		MainActivity activity = (MainActivity) Start.launch();
		// xhdpi has density 2, so 10 dp gives 20 px.
		assertEquals(20f, activity.getDip(10), 0f);
		
		Set<Integer> seen = new HashSet<>();
		// 200 draws from 1 to 2 make it near certain both show up, proving both bounds are
		// inclusive.
		for (int i = 0; i < 200; i++) {
			seen.add(activity.getRandom(1, 2));
		}
		assertEquals(new HashSet<>(Arrays.asList(1, 2)), seen);
		assertThrows(IllegalArgumentException.class, () -> activity.getRandom(5, 4));
		
		// Checks 0 and 2, then unchecks 0, so only position 2 remains and comes back as the Double
		// 2.0.
		ListView list = new ListView(activity);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setItemChecked(0, true);
		list.setItemChecked(2, true);
		list.setItemChecked(0, false);
		assertEquals(Arrays.asList(2.0), activity.getCheckedItemPositionsToArray(list));
	}
}
