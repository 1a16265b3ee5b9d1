/*
 * Shows four duration tiles and opens HoldActivity with the chosen length, passed as a "seconds"
 * string extra of 30, 60, 90 or 120. Each tile gets a rounded, white-stroked background whose fill
 * is the same colour HoldActivity uses for that duration, so the two screens must change together.
 * One Intent field is reused for every tap. Before each start, setClass and putExtra overwrite the
 * previous target and value.
 */
package com.velvemex.lungtestandbreathpractice;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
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

public class MainActivity extends AppCompatActivity {
	
	/**
	 * Created along with the activity; onDestroy cancels it.
	 */
	private Timer _timer = new Timer();
	/**
	 * Reused by all four listeners; each tap rewrites the same "seconds" key, so no earlier value
	 * is carried into the next start.
	 */
	private Intent navigate = new Intent();
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	private TimerTask timer;
	
	private LinearLayout linear1;
	private TextView textview1;
	private LinearLayout linear_30s;
	private LinearLayout linear_1m;
	private LinearLayout linear_1m_30s;
	private LinearLayout linear_2m;
	private TextView textview3;
	private TextView textview_30s;
	private TextView textview_1m;
	private TextView textview_1m_30s;
	private TextView textview_2m;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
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
				// MainActivity does not override onBackPressed, so the up arrow gets the default
				// back handling, which closes this screen.
				onBackPressed();
			}
		});
		
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		linear_30s = findViewById(R.id.linear_30s);
		linear_1m = findViewById(R.id.linear_1m);
		linear_1m_30s = findViewById(R.id.linear_1m_30s);
		linear_2m = findViewById(R.id.linear_2m);
		textview3 = findViewById(R.id.textview3);
		textview_30s = findViewById(R.id.textview_30s);
		textview_1m = findViewById(R.id.textview_1m);
		textview_1m_30s = findViewById(R.id.textview_1m_30s);
		textview_2m = findViewById(R.id.textview_2m);
		
		// The extra is a string, not a number. HoldActivity reads it with getStringExtra and
		// matches it by text to choose colours, so these values must stay exactly "30", "60", "90"
		// and "120".
		linear_30s.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				navigate.setClass(getApplicationContext(), HoldActivity.class);
				navigate.putExtra("seconds", "30");
				startActivity(navigate);
			}
		});
		
		linear_1m.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				navigate.setClass(getApplicationContext(), HoldActivity.class);
				navigate.putExtra("seconds", "60");
				startActivity(navigate);
			}
		});
		
		linear_1m_30s.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				navigate.setClass(getApplicationContext(), HoldActivity.class);
				navigate.putExtra("seconds", "90");
				startActivity(navigate);
			}
		});
		
		linear_2m.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				navigate.setClass(getApplicationContext(), HoldActivity.class);
				navigate.putExtra("seconds", "120");
				startActivity(navigate);
			}
		});
	}
	
	private void initializeLogic() {
		// Each tile gets radius 100 and a 3-pixel white stroke; the fill values are the accents
		// HoldActivity applies for the matching duration.
		linear_30s.setBackground(new GradientDrawable() {
			// getIns applies radius, stroke and fill to this drawable and returns it, so the
			// configured background can be passed straight to setBackground.
			public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
				setCornerRadius(radius);
				setStroke(strokeWidth, strokeColor);
				setColor(fillColor);
				return this;
			}
		}.getIns(100, 3, 0xFFFFFFFF, 0xFF009688));
		linear_1m.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
				setCornerRadius(radius);
				setStroke(strokeWidth, strokeColor);
				setColor(fillColor);
				return this;
			}
		}.getIns(100, 3, 0xFFFFFFFF, 0xFF4CAF50));
		linear_1m_30s.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
				setCornerRadius(radius);
				setStroke(strokeWidth, strokeColor);
				setColor(fillColor);
				return this;
			}
		}.getIns(100, 3, 0xFFFFFFFF, 0xFF2196F3));
		linear_2m.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
				setCornerRadius(radius);
				setStroke(strokeWidth, strokeColor);
				setColor(fillColor);
				return this;
			}
		}.getIns(100, 3, 0xFFFFFFFF, 0xFFFF9800));
	}
	
	@Override
	protected void onDestroy() {
		// The Timer starts its thread when the activity is created; this ends it.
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
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
