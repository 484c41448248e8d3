/*
 * Builds a one-time promotional overlay. A delayed main-thread task checks a shared-preferences
 * flag, loads a bitmap from the app's assets, rounds its corners with roundCorners, and adds it as
 * a full-window clickable view on the given activity. A chained fade-in and fade-out shows it
 * briefly before hiding it. A tap opens a browser at a URL picked from the device language.
 */
package app.promo.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class PromoBanner {
    /**
     * Fills a rounded rectangle onto a transparent ARGB_8888 canvas the size of the source, then
     * draws the source with SRC_IN so its pixels survive only where that mask is opaque. With
     * roundPx 50, each corner loses a quarter circle of 50 px radius. The mask colour matters only
     * for its full alpha.
     */
    public static Bitmap roundCorners(Bitmap source, int roundPx) {
        Bitmap outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return outputBitmap;
    }
    // On the first launch only, fades a full-screen clickable banner in and out.
    public static void showDelayedPromo(final Activity activity) {
        // Runs one second later on the main looper, since creating views and starting animations
        // must happen on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                Context context = activity.getApplicationContext();
                SharedPreferences prefs = context.getSharedPreferences("test_key", Context.MODE_PRIVATE);
                boolean firstLaunch = prefs.getBoolean("first", true);
                if (firstLaunch) {
                    // The flag is written before the image loads, so a failed asset read still
                    // uses up the single showing.
                    prefs.edit().putBoolean("first", false).apply();
                    ImageView promo = new ImageView(context);
                    try (InputStream is = context.getAssets().open("aconnect-config.json")) {
                        Bitmap original = BitmapFactory.decodeStream(is);
                        Bitmap rounded = roundCorners(original, 50);
                        promo.setImageBitmap(rounded);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Returning here leaves the view unattached, so nothing appears when the
                        // asset cannot be read.
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    int width;
                    int height;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        width = activity.getDisplay().getWidth();
                        height = activity.getDisplay().getHeight();
                    } else {
                        width = activity.getWindowManager().getDefaultDisplay().getWidth();
                        height = activity.getWindowManager().getDefaultDisplay().getHeight();
                    }
                    // Insets the image by a twentieth of the display on each side; a 1080 by 2400
                    // display gives 54 px left and right and 120 px top and bottom.
                    promo.setPadding(width / 20, height / 20, width / 20, height / 20);
                    // Elevation above zero lifts the overlay over sibling content on API 21 and
                    // later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        promo.setTranslationZ(1f);
                    }
                    // A generated id lets the end listener find this view again through the
                    // activity.
                    promo.setId(View.generateViewId());
                    promo.setAlpha(0.0F);
                    promo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String lang = Locale.getDefault().getLanguage();
                            String targetUrl;
                            // Compares language codes: Russian, Ukrainian and Belarusian share the
                            // first URL, Chinese gets the second, and every other language gets
                            // the default.
                            switch (lang) {
                                case "ru":
                                case "uk":
                                case "be":
                                    targetUrl = "https://promo-ru.example/";
                                    break;
                                case "zh":
                                    targetUrl = "https://promo-cn.example/";
                                    break;
                                default:
                                    targetUrl = "https://promo.example/";
                                    break;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                            activity.startActivity(browserIntent);
                        }
                    });
                    activity.addContentView(promo, layoutParams);
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(promo, View.ALPHA, 0.0F, 1.0F).setDuration(1000);
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(promo, View.ALPHA, 1.0F, 0.0F).setDuration(1000);
                    // Because the set starts fadeOut only after fadeIn ends, the banner stays
                    // fully opaque for 2.5 s; counting the one-second post, it is gone about 5.5 s
                    // after the call.
                    fadeOut.setStartDelay(2500);
                    fadeOut.addListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animation) {
                        }
                        public void onAnimationEnd(Animator animation) {
                            try {
                                // A fully transparent overlay would still catch taps across the
                                // window, so it is made GONE; if the view has left the hierarchy,
                                // findViewById returns null and the exception is ignored.
                                activity.findViewById(promo.getId()).setVisibility(View.GONE);
                            } catch (NullPointerException e) {
                            }
                        }
                        public void onAnimationCancel(Animator animation) {}
                        public void onAnimationRepeat(Animator animation) {}
                    });
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(fadeIn).before(fadeOut);
                    animatorSet.start();
                }
            }
        }, 1000);
    }
}
