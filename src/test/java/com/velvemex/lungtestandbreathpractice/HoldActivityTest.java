/*
 * Robolectric tests of HoldActivity's breath-hold screen, each opening it with a "seconds" extra
 * and reading its views by id. The helpers keep the last opened controller and activity, so every
 * later step acts on that one. waitUntil() sleeps in real time and then idles the main looper,
 * since the countdowns post their ticks there and nothing advances without the idle call. Some
 * tests borrow MainActivityTest's helpers to click the up arrow and to watch timer threads.
 */
package com.velvemex.lungtestandbreathpractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HoldActivityTest {
	
	private ActivityController<HoldActivity> controller;
	private HoldActivity activity;
	
	/**
	 * Each call replaces controller and activity, so a second call in one test works on a fresh
	 * screen.
	 */
	private void open(String seconds) {
		Intent intent = new Intent().putExtra("seconds", seconds);
		controller = Robolectric.buildActivity(HoldActivity.class, intent).setup();
		activity = controller.get();
	}
	
	private TextView text(int id) {
		return activity.findViewById(id);
	}
	
	private Button button() {
		return activity.findViewById(R.id.button_ready);
	}
	
	/** Lets the countdowns' real time pass and runs what they post, until done or the time is up. */
	private void waitUntil(BooleanSupplier done, int millis) throws InterruptedException {
		// Tries at most millis / 50 times, e.g. 10000 gives 200 rounds of 50 ms; done is checked
		// before each sleep, so a condition already true returns at once.
		for (int i = 0; i < millis / 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
	
	/**
	 * Used both right after opening and after a finished round, so a round must reset the screen
	 * to the same state.
	 */
	private void assertIdle() {
		assertEquals("3", text(R.id.textview_seconds).getText().toString());
		assertEquals("Breathe in.", text(R.id.textview_left).getText().toString());
		assertEquals("I'm ready", button().getText().toString());
		assertTrue(button().isEnabled());
	}
	
	@Test
	public void showsTheColoursOfItsDuration() {
		open("60");
		assertEquals("Practice area", activity.getTitle().toString());
		assertIdle();
		// For 60 seconds the texts and button take the same fill that MainActivityTest expects on
		// the 1m tile, and the seconds view gets a GradientDrawable.
		assertEquals(0xFF4CAF50, text(R.id.textview_seconds).getCurrentTextColor());
		assertEquals(0xFF4CAF50, text(R.id.textview_left).getCurrentTextColor());
		assertEquals(0xFFE8F5E9, ((GradientDrawable) text(R.id.textview_seconds).getBackground()).getColor().getDefaultColor());
		assertEquals(0xFF4CAF50, ((GradientDrawable) button().getBackground()).getColor().getDefaultColor());
	}
	
	@Test
	public void otherValueKeepsTheLayoutsLook() {
		open("5");
		assertIdle();
		// With 5 the seconds view gets no background at all.
		assertNull(text(R.id.textview_seconds).getBackground());
	}
	
	@Test
	public void roundBreathesInHoldsAndEndsIdle() throws InterruptedException {
		open("2");
		button().performClick();
		assertEquals("Breathe in", button().getText().toString());
		assertFalse(button().isEnabled());
		// Each wait is capped at 10 s; if the text never changes, the next assert reports what is
		// shown instead.
		waitUntil(() -> button().getText().toString().equals("Hold your breath"), 10000);
		assertEquals("Hold your breath", button().getText().toString());
		// The round counts as over once the button is enabled again; only then are the toast and
		// idle screen checked.
		waitUntil(() -> button().isEnabled(), 10000);
		assertEquals("Great! You did it.", ShadowToast.getTextOfLatestToast());
		assertIdle();
	}
	
	@Test
	public void upArrowDuringHoldCancelsTheCountdowns() throws InterruptedException {
		open("2");
		button().performClick();
		// With 2 seconds the hold first shows 2, so both conditions together mark the start of the
		// hold.
		waitUntil(() -> text(R.id.textview_seconds).getText().toString().equals("2")
				&& button().getText().toString().equals("Hold your breath"), 10000);
		MainActivityTest.clickUpArrow(activity);
		assertTrue(activity.isFinishing());
		// Lets 1.5 s pass with nothing to wait for, so a countdown still running would change the
		// seconds or show a toast.
		waitUntil(() -> false, 1500);
		assertEquals("2", text(R.id.textview_seconds).getText().toString());
		assertEquals(0, ShadowToast.shownToastCount());
	}
	
	@Test
	public void destroyedDuringARoundEndsItsTimer() throws InterruptedException {
		// assertEnd needs this set to be non-empty, so a Timer thread must already start during
		// open, not on the click.
		Set<Thread> timers = MainActivityTest.timerThreadsStartedBy(() -> open("2"));
		button().performClick();
		// Drives the activity to destroyed while it is breathing in.
		controller.pause().stop().destroy();
		waitUntil(() -> false, 1500);
		assertEquals("3", text(R.id.textview_seconds).getText().toString());
		MainActivityTest.assertEnd(timers);
	}
	
	@Test
	public void backWhileIdleOrBreathingInFinishes() throws InterruptedException {
		open("2");
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		
		// Back during breathing in must also stop the countdown, so the seconds must still read 3
		// after the wait.
		open("2");
		button().performClick();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		waitUntil(() -> false, 1500);
		assertEquals("3", text(R.id.textview_seconds).getText().toString());
	}
}
