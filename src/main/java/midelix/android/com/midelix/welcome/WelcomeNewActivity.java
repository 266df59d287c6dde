/*
 * Chooses at start between the guide pager and the main screen. When the GuideFirst flag is false
 * it goes straight on; otherwise it puts two slide fragments into a ViewPager2 and waits on RxBus
 * for the guide-end event. Both paths leave through gotoMainPage, and the subscription is dropped
 * in onDestroy.
 */
package midelix.android.com.midelix.welcome;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.viewpager.ComPagerAdapter;
import midelix.android.com.midelix.control.Events;
import midelix.android.com.midelix.control.RxBus;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.utils.SharedConfig;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;

/**
 * Launcher: shows the guide slides while SharedConfig "GuideFirst" is true; the last slide ends the
 * guide with RxBus code 0. Then, and on every later start, it goes on to the main screen.
 */
public class WelcomeNewActivity extends AppCompatActivity {

    private Disposable guideEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of true means a first install with no saved flag sees the guide; only
        // reading the flag happens here.
        if (!new SharedConfig(getApplicationContext()).GetConfig().getBoolean("GuideFirst", true)) {
            gotoMainPage();
            // Returning before setContentView leaves guideEnd null, which is why onDestroy checks
            // it.
            return;
        }
        setContentView(R.layout.activity_guide);
        ComPagerAdapter<String, Fragment> adapter = new ComPagerAdapter<>(this);
        adapter.setData(null, Arrays.asList(new FirstSlide(), new ThreeSlide()));
        ViewPager2 pager = findViewById(R.id.vp_guide);
        pager.setAdapter(adapter);
        // The subscription is kept so onDestroy can dispose it and stop later events from reaching
        // a finished screen.
        guideEnd = RxBus.getInstance().toObservable()
                .filter(events -> events.code == Events.EVENTS_FIRST)
                .subscribe(events -> gotoMainPage());
    }

    private void gotoMainPage() {
        startActivity(new Intent(this, MainNewActivity.class));
        // Finishing this screen keeps it out of the back stack behind the main screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideEnd != null) {
            guideEnd.dispose();
        }
    }
}
