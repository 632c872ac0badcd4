/*
 * Hosts the app's five tabs in a TabHost, each launching its own activity, and shows a
 * no-connection banner over them. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy drives that banner. The starting tab comes from the intent extra selectedTabIdx, and a
 * non-zero tab sets the static skipNextResume flag so the next onResume skips the ActivityMonitor
 * report. Start and stop are reported to the shared ActivityTracker, and stop is also reported to
 * ActivityMonitor. Every onCreate stores the new instance in a static field read by getInstance.
 */
package com.gartavan.android.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.gartavan.android.R;
import com.gartavan.android.bookmark.BookmarkActivity;
import com.gartavan.android.explorer.ExplorerActivity;
import com.gartavan.android.hot.HotActivity;
import com.gartavan.android.search.SearchActivity;
import com.gartavan.android.settings.SettingsActivity;

import java.util.HashMap;

import app.ui.ActivityMonitor;
import app.ui.ActivityTracker;
import app.ui.AppHelper;
import app.ui.HideViewClickListener;
import app.ui.LoginTouchListener;

public class MainActivity extends TabActivity {
	
    /**
     * Overwritten in each onCreate, so it refers to the most recently created instance.
     */
    private static MainActivity instance;
    /**
     * Raw map from each tab's title TextView to that title's string resource id, filled by addTab.
     */
    private HashMap tabTitleMap;
    
    /**
     * Static and public, so it outlives instances and can be set from other classes; onResume
     * consumes it by setting it back to false.
     */
    public static boolean skipNextResume = false; 
    
    private RelativeLayout noConnectionLayout;
    private IntentFilter connectivityFilter;
    
    private ImageButton noNetworkCloseButton;
    
	/**
	 * Takes the activity explicitly because the method is static; the result is null until that
	 * activity's onCreate has found the view.
	 */
	public static RelativeLayout getNoConnectionView(MainActivity activity) {
		return activity.noConnectionLayout;
	}
	
    /**
     * Called on the main thread for each connectivity broadcast. When connected, it hides the
     * banner and gives it a fade-out animation only if it was showing. When disconnected, it
     * starts a fade-in and shows the banner, even if it was already visible.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if(AppHelper.isNetworkConnected() == true) {
        		if(noConnectionLayout.getVisibility() == View.VISIBLE) {
        			Animation mAnimation = AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_out);
        			noConnectionLayout.setAnimation(mAnimation);
				}
				noConnectionLayout.setVisibility(View.GONE);
        	}
        	else {
        		Animation mAnimation = AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_in);
        		noConnectionLayout.startAnimation(mAnimation);
        		noConnectionLayout.setVisibility(View.VISIBLE);
        	}
        	
        	AppHelper.isNetworkConnected();
        }
    };
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        tabTitleMap = new HashMap();
        // The layout must be set before the tabs are added, so that getTabHost and getTabWidget
        // return the views defined in it.
        setContentView(R.layout.activity_tab);
        
        // The order fixes the tab indices (0 feature, 1 explore, 2 near, 3 bookmark, 4 setting),
        // which selectedTabIdx and getChildAt(3) rely on.
        addTab(R.string.tab_feature, R.drawable.tabbar_feature, HotActivity.class);
        addTab(R.string.tab_explore, R.drawable.tabbar_explore, ExplorerActivity.class);
        addTab(R.string.tab_near, R.drawable.tabbar_near, SearchActivity.class);
        addTab(R.string.tab_bookmark, R.drawable.tabbar_bookmark, BookmarkActivity.class);
        addTab(R.string.tab_setting, R.drawable.tabbar_setting, SettingsActivity.class);
        
        // The index defaults to 0 when the extra is missing. Example: an extra of 3 opens the
        // bookmark tab and sets skipNextResume.
        int selectedTabIdx = getIntent().getIntExtra("selectedTabIdx", 0);
		getTabHost().setCurrentTab(selectedTabIdx);
			
		if(selectedTabIdx != 0)
			MainActivity.skipNextResume = true;
    
        connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        
		noConnectionLayout = (RelativeLayout) findViewById(R.id.noConnectionView);
		noNetworkCloseButton = (ImageButton) findViewById(R.id.nevigationBar_noNetworkCloseBtn);
		
		noNetworkCloseButton.setOnClickListener(new HideViewClickListener(this));
		
		// Sets the banner's state at launch; after that, the receiver updates it on each
		// connectivity broadcast.
		if(AppHelper.isNetworkConnected() == false) {
			noConnectionLayout.setVisibility(View.VISIBLE);
		}
		
		// The receiver uses noConnectionLayout, so it is registered only after that view has been
		// found; onDestroy unregisters it.
		registerReceiver(connectivityReceiver, connectivityFilter);
		
        // Child 3 is the bookmark tab's indicator, so touches on that tab go to LoginTouchListener
        // first.
        getTabWidget().getChildAt(3).setOnTouchListener(new LoginTouchListener(this));
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if(ActivityTracker.instance == null) {
            ActivityTracker.instance = new ActivityTracker(this);
        }
        ActivityTracker.instance.activityStarted(this);
    }
    
    @Override
    protected void onResume() {
        // A true flag skips the ActivityMonitor report once and is then cleared, so only one
        // resume is skipped per setting.
        if(MainActivity.skipNextResume == false) {
            if(ActivityMonitor.instance == null) {
                ActivityMonitor.instance = new ActivityMonitor(this);
            }
            ActivityMonitor.instance.onActivityResumed(this);
        }
        else {
            skipNextResume = false;
        }
        super.onResume();
    }
    
    @Override
    protected void onStop() {
        // The monitor is told before super.onStop and the tracker after it; each is created here
        // if no activity has created it yet.
        if(ActivityMonitor.instance == null) {
            ActivityMonitor.instance = new ActivityMonitor(this);
        }
        ActivityMonitor.instance.onActivityStopped(this);
        super.onStop();
        if(ActivityTracker.instance == null) {
            ActivityTracker.instance = new ActivityTracker(this);
        }
        ActivityTracker.instance.activityStopped();
    }
    
    @Override
	protected void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		super.onDestroy();
	}
    
    /**
     * Builds one tab whose indicator is a custom view inflated from tab_indicator and whose
     * content is an Intent that launches clazz. The tag is "tab" followed by the title resource
     * id, so an id of 42 gives the tag tab42.
     */
    private void addTab(int resTab, int resIcon, Class<?> clazz) {
        TabHost tabHost = getTabHost();
        Intent intent = new Intent(this, clazz);
        
        TabHost.TabSpec spec = tabHost.newTabSpec("tab" + resTab);
        // 利用 custom view 產生 Tab
        View tabView = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, getTabWidget(), false);
        tabView.setBackgroundResource(R.drawable.tabbar_bg);
        TextView title = (TextView) tabView.findViewById(R.id.title);
        title.setText(resTab);
        tabTitleMap.put(title, resTab);
        ((ImageView) tabView.findViewById(R.id.icon)).setImageResource(resIcon);

        spec.setIndicator(tabView);
        spec.setContent(intent);
        tabHost.addTab(spec);
    }
    
    public static MainActivity getInstance() {
        return instance;
    }
    
}
