/*
 * Runs one breath-hold exercise whose length comes from the "seconds" string extra. A three-second
 * breathe-in countdown comes first, then a hold countdown, and both are TimerTasks on one shared
 * Timer. Each tick posts back to the UI thread, so the counters and views are only touched there.
 * When the breathe-in task reaches zero it cancels itself and schedules the hold task. When the
 * hold task reaches zero it restores the starting values so the button can start another round,
 * and the duration extra also picks one of four colour schemes.
 */
package com.velvemex.lungtestandbreathpractice;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HoldActivity extends AppCompatActivity {
	
	/**
	 * One Timer serves every round: cancelling a TimerTask leaves the Timer able to take the next
	 * schedule call, and only onDestroy shuts it down.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Hold counter, one more than the requested duration; it is restored from time after each
	 * finished round.
	 */
	private double Seconds = 0;
	private double count_corner_radius = 0;
	private double breathing_time = 0;
	/**
	 * Starting hold value, kept so Seconds can be reset when a round ends.
	 */
	private double time = 0;
	/**
	 * Set to "true" from the button press until the hold finishes; onBackPressed compares it with
	 * equals, so any other value counts as not running.
	 */
	private String running = "";
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	/**
	 * Breathe-in task, recreated on every press; its body cancels itself through this field, so
	 * the field must point at the task that is running.
	 */
	private TimerTask breath;
	/**
	 * Hold task, created only when the breathe-in count reaches zero, so it stays null until the
	 * first round gets that far.
	 */
	private TimerTask timer;
	
	private LinearLayout linear1;
	private TextView textview_seconds;
	private TextView textview_left;
	private Button button_ready;
	private TextView textview1;
	private TextView textview2;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.hold);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		linear1 = findViewById(R.id.linear1);
		textview_seconds = findViewById(R.id.textview_seconds);
		textview_left = findViewById(R.id.textview_left);
		button_ready = findViewById(R.id.button_ready);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		
		button_ready.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview_left.setText("Seconds left.");
				button_ready.setText("Breathe in");
				// Disabling the button stops a second press from scheduling another pair of tasks
				// while a round is in progress; it is only re-enabled when the hold ends.
				button_ready.setEnabled(false);
				running = "true";
				breath = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// With the one-second initial delay, the count goes 3, 2, 1, 0 on
								// ticks at one, two and three seconds after the press.
								breathing_time--;
								textview_seconds.setText(String.valueOf((long)(breathing_time)));
								if (breathing_time == 0) {
									breath.cancel();
									textview_seconds.setText(String.valueOf((long)(Seconds)));
									button_ready.setText("Hold your breath");
									// This task is scheduled with no delay, so its first tick runs
									// at once and turns, say, 31 into 30; that is why
									// initializeLogic adds one, making a 30-second choice show 30
									// and reach 0 thirty ticks later.
									timer = new TimerTask() {
										@Override
										public void run() {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Seconds--;
													textview_seconds.setText(String.valueOf((long)(Seconds)));
													if (Seconds == 0) {
														timer.cancel();
														SketchwareUtil.showMessage(getApplicationContext(), "Great! You did it.");
														running = "false";
														// Restores the breathe-in count and hold length so
														// the next press repeats the same exercise.
														breathing_time = 3;
														Seconds = time;
														textview_seconds.setText(String.valueOf((long)(breathing_time)));
														textview_left.setText("Breathe in.");
														button_ready.setEnabled(true);
														button_ready.setText("I'm ready");
													}
												}
											});
										}
									};
									_timer.scheduleAtFixedRate(timer, 0, 1000);
								}
							}
						});
					}
				};
				_timer.scheduleAtFixedRate(breath, 1000, 1000);
			}
		});
	}
	
	private void initializeLogic() {
		setTitle("Practice area");
		// The extra must be a numeric string; a missing or non-numeric value makes parseDouble
		// throw here. The added second is used up by the hold task's immediate first tick.
		Seconds = Double.parseDouble(getIntent().getStringExtra("seconds")) + 1;
		time = Seconds;
		// A very large radius, so the counter's background rounds its corners as far as the view's
		// size allows.
		count_corner_radius = 1000;
		breathing_time = 3;
		running = "false";
		textview_seconds.setText(String.valueOf((long)(breathing_time)));
		textview_left.setText("Breathe in.");
		// Only these four values get a colour scheme, matching the tiles in MainActivity; any
		// other duration keeps the layout's default colours.
		if (getIntent().getStringExtra("seconds").equals("30")) {
			// Anonymous GradientDrawable subclass whose getIns sets radius, stroke and fill and
			// returns itself, so it can be built and passed in one expression.
			textview_seconds.setBackground(new GradientDrawable() {
			  public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
			   setCornerRadius(radius); 
			   setStroke(strokeWidth, strokeColor);
			   setColor(fillColor);
			   return this;
			  }
			 } .getIns((int)count_corner_radius, 0, 0xFFE0F2F1, 0xFFE0F2F1));
			textview_left.setTextColor(0xFF009688);
			button_ready.setBackgroundColor(0xFF009688);
			button_ready.setBackground(new GradientDrawable() {
			  public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
			   setCornerRadius(radius); 
			   setStroke(strokeWidth, strokeColor);
			   setColor(fillColor);
			   return this;
			  }
			 } .getIns(100, 3, 0xFF009688, 0xFF009688));
			textview_seconds.setTextColor(0xFF009688);
		}
		if (getIntent().getStringExtra("seconds").equals("60")) {
			textview_seconds.setBackground(new GradientDrawable() {
			  public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
			   setCornerRadius(radius); 
			   setStroke(strokeWidth, strokeColor);
			   setColor(fillColor);
			   return this;
			  }
			 } .getIns((int)count_corner_radius, 0, 0xFFE8F5E9, 0xFFE8F5E9));
			textview_left.setTextColor(0xFF4CAF50);
			button_ready.setBackgroundColor(0xFF4CAF50);
			button_ready.setBackground(new GradientDrawable() {
			  public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
			   setCornerRadius(radius); 
			   setStroke(strokeWidth, strokeColor);
			   setColor(fillColor);
			   return this;
			  }
			 } .getIns(100, 3, 0xFFFFFFFF, 0xFF4CAF50));
			textview_seconds.setTextColor(0xFF4CAF50);
		}
		if (getIntent().getStringExtra("seconds").equals("90")) {
			textview_seconds.setBackground(new GradientDrawable() {
			  public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
			   setCornerRadius(radius); 
			   setStroke(strokeWidth, strokeColor);
			   setColor(fillColor);
			   return this;
			  }
			 } .getIns((int)count_corner_radius, 0, 0xFFE3F2FD, 0xFFE3F2FD));
			textview_left.setTextColor(0xFF2196F3);
			button_ready.setBackgroundColor(0xFF2196F3);
			button_ready.setBackground(new GradientDrawable() {
			  public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
			   setCornerRadius(radius); 
			   setStroke(strokeWidth, strokeColor);
			   setColor(fillColor);
			   return this;
			  }
			 } .getIns(100, 3, 0xFFFFFFFF, 0xFF2196F3));
			textview_seconds.setTextColor(0xFF2196F3);
		}
		if (getIntent().getStringExtra("seconds").equals("120")) {
			textview_seconds.setBackground(new GradientDrawable() {
			  public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
			   setCornerRadius(radius); 
			   setStroke(strokeWidth, strokeColor);
			   setColor(fillColor);
			   return this;
			  }
			 } .getIns((int)count_corner_radius, 0, 0xFFFFF3E0, 0xFFFFF3E0));
			textview_left.setTextColor(0xFFFF9800);
			button_ready.setBackgroundColor(0xFFFF9800);
			button_ready.setBackground(new GradientDrawable() {
			  public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
			   setCornerRadius(radius); 
			   setStroke(strokeWidth, strokeColor);
			   setColor(fillColor);
			   return this;
			  }
			 } .getIns(100, 3, 0xFFFFFFFF, 0xFFFF9800));
			textview_seconds.setTextColor(0xFFFF9800);
		}
	}
	
	@Override
	public void onBackPressed() {
		// When running is "true", breath has already been assigned by the same click handler, so
		// only the hold task needs a null check; cancelling a task that has already been cancelled
		// has no effect.
		if (running.equals("true")) {
			// the hold timer only exists once the breathe-in countdown has finished
			if (timer != null) {
				timer.cancel();
			}
			breath.cancel();
			finish();
		}
		else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Ends the Timer's thread and any task still scheduled on it, however the screen is closed.
		_timer.cancel();
		super.onDestroy();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Short toast shown on the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Both location helpers read window-relative coordinates: index 0 is x and index 1 is y.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Both display helpers read pixel sizes from the resources' display metrics.
	 */
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
