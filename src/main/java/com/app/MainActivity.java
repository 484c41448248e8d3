package com.app;

import android.app.Activity;
import android.os.Bundle;

import app.promo.banner.PromoBanner;
import com.app.shared.common.notify.check.region.RegionNotifier;

// The launcher activity: runs the region notice and the first-launch banner on each launch.
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegionNotifier.checkAndNotify(this);
        PromoBanner.showDelayedPromo(this);
    }
}
