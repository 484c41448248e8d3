/*
 * Shows a region-dependent toast only on the third and later calls, counting earlier calls with
 * two boolean flags in the "check" preferences.
 */
package com.app.shared.common.notify.check.region;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import java.util.Locale;

public class RegionNotifier {
    public static String decodeBase64(String s) {
        // Decodes the Base64 text, then builds a String from the bytes using the platform default
        // charset.
        return new String(Base64.decode(s.getBytes(), Base64.DEFAULT));
    }
    // The first two calls only set flags; every later call shows the toast.
    public static void checkAndNotify(Context context) {
        if (context.getSharedPreferences("check", Context.MODE_PRIVATE)
                .getBoolean("checke_noNOojqRZHvmwqYphFbuRwVGKrSkklGMlJQKnoAsGvbYWBueG1", false)) {
            if (context.getSharedPreferences("check", Context.MODE_PRIVATE)
                    .getBoolean("checke_noNOojqRZHvmwqYphFbuRwVGKrSkklGMlJQKnoAsGvbYWBueG2", false)) {
                // Because of the negation, countries other than the two matched get the first
                // string.
                String message = !isRussianRegion()
                        ? "RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ"
                        : "0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu";
                Toast.makeText(context, decodeBase64(message), Toast.LENGTH_LONG).show();
            } else {
                context.getSharedPreferences("check", Context.MODE_PRIVATE).edit()
                        .putBoolean("checke_noNOojqRZHvmwqYphFbuRwVGKrSkklGMlJQKnoAsGvbYWBueG2", true).apply();
            }
        } else {
            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit()
                    .putBoolean("checke_noNOojqRZHvmwqYphFbuRwVGKrSkklGMlJQKnoAsGvbYWBueG1", true).apply();
        }
    }
    private static boolean isRussianRegion() {
        // Checks the country part of the default locale, not its language, ignoring case.
        String country = Locale.getDefault().getCountry();
        // An empty country code matches neither value, so it leads to the first message.
        return "ru".equalsIgnoreCase(country) || "ua".equalsIgnoreCase(country);
    }
}
