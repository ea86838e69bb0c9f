/*
 * Runs a floating overlay in which ant sprites appear and walk over whatever is on screen, plus a
 * draggable button that ends it. onCreate reads the screen size and density from the default
 * display and adds two overlay windows: a full-screen layer that touches pass through, and the
 * button. It then starts a background thread that posts one tick to the main thread every 50 ms.
 * Each tick updates every ant and, while fewer than 200 exist, adds a new one every 20 ticks. A
 * configuration-change receiver refreshes the screen size and each ant's limits, and onDestroy
 * stops the loop, removes both windows and empties the ant list.
 */
package com.zenvarix.antlife;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class AntService extends Service {

    WindowManager windowManager;
    /**
     * Layout of the button window; drags change its x and y, and those same offsets shift where
     * new ants appear.
     */
    WindowManager.LayoutParams buttonParams;
    /**
     * Reused by the tick loop and the receiver loop, so it holds whichever ant was handled last.
     */
    AntView currentAnt;
    Button stopButton;
    FrameLayout rootLayout;
    private ConfigReceiver configReceiver;
    /**
     * Pixels per dp, used to turn antSize and the 5 dp drag threshold into pixels.
     */
    float density;
    /**
     * Display size in pixels; the receiver replaces it on each configuration change.
     */
    Point screenSize;
    Thread loopThread;
    final int maxAnts = 200;
    /**
     * Counted in ticks: 20 ticks of about 50 ms put new ants roughly one second apart.
     */
    final int spawnDelay = 20;
    /**
     * In dp: at density 3 an ant is 24 px square.
     */
    final int antSize = 8;
    /**
     * Starts at 0, so the very first tick spawns an ant.
     */
    int spawnCooldown;
    /**
     * Written on the main thread and read by the loop thread, hence volatile; the loop checks it
     * once per pass.
     */
    volatile boolean running;
    boolean paused;
    /**
     * Built while the service is constructed, so it posts to the main looper, where views may be
     * changed.
     */
    Handler uiHandler = new Handler();

    ArrayList<AntView> ants;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(WINDOW_SERVICE);

        //获得屏幕宽度和高度
        Display display = windowManager.getDefaultDisplay();
        screenSize = new Point(0, 0);
        display.getSize(screenSize);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        int layoutParam;
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android 8.0 on, and TYPE_SYSTEM_ALERT
        // before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            layoutParam = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else
            layoutParam = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // Without FLAG_NOT_TOUCHABLE this window takes touches; NOT_TOUCH_MODAL sends touches
        // outside it to the windows below, and NOT_FOCUSABLE keeps key input away from it.
        buttonParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layoutParam,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        rootLayout = new FrameLayout(this);
        // FLAG_NOT_TOUCHABLE lets every touch on the full-screen ant layer pass through to the
        // apps underneath.
        WindowManager.LayoutParams rootParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                layoutParam,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(rootLayout, rootParams);

        RelativeLayout antLayer = new RelativeLayout(this);
        antLayer.invalidate();
        FrameLayout.LayoutParams layerParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(antLayer, layerParam);

        stopButton = new Button(this);
        stopButton.setPadding(0, 0, 0, 0);
        stopButton.setText(getString(R.string.alert_dialog_ok));

        stopButton.setOnTouchListener(new View.OnTouchListener() {

            // Raw screen coordinates of the previous event, used to compute each move's delta.
            private int lastRawX;
            private int lastRawY;
            // Button window position recorded at the latest ACTION_DOWN.
            private int downX;
            private int downY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean ifConsume = false;
                // ACTION_DOWN records where the button is before the check, so every touch compares
                // where the button was at its own ACTION_DOWN with where it is now. A move of more
                // than 5 dp (15 px at density 3) counts as a drag, and the event is consumed so
                // releasing the button does not also fire the click.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = buttonParams.x;
                    downY = buttonParams.y;
                }
                if(Math.abs(downX - buttonParams.x) + Math.abs(downY - buttonParams.y) > 5 * density) {
                    ifConsume = true;
                }

                // Raw coordinates are absolute on the screen, so moving the window under the
                // finger does not distort them.
                int eventX = (int) event.getRawX();
                int eventY = (int) event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Worked example: raw (300, 500) then (310, 495) shifts the window by
                        // (+10, -5).
                        int distanceX = eventX - lastRawX;
                        int distanceY = eventY - lastRawY;
                        buttonParams.x += distanceX;
                        buttonParams.y += distanceY;
                        break;
                }
                windowManager.updateViewLayout(stopButton, buttonParams);
                // Stored on every action, so the first MOVE is measured from the DOWN point.
                lastRawX = eventX;
                lastRawY = eventY;
                return ifConsume;
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the service runs onDestroy, which removes the overlay; NEW_TASK is
                // needed because a service has no task to start the activity in.
                stopService(new Intent(AntService.this, AntService.class));
                Intent i = new Intent(AntService.this, AndroidLauncher.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        windowManager.addView(stopButton, buttonParams);

        // Four looping animations, one per direction, each cycling four frames at 60 ms, so 240 ms
        // per cycle.
        AnimationDrawable animAntLeft = new AnimationDrawable();
        AnimationDrawable animAntRight = new AnimationDrawable();
        AnimationDrawable animAntUp = new AnimationDrawable();
        AnimationDrawable animAntDown = new AnimationDrawable();

        Drawable antLeft1 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_left_1, null);
        Drawable antLeft2 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_left_2, null);
        Drawable antLeft3 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_left_3, null);
        Drawable antLeft4 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_left_4, null);
        animAntLeft.addFrame(antLeft1, 60);
        animAntLeft.addFrame(antLeft2, 60);
        animAntLeft.addFrame(antLeft3, 60);
        animAntLeft.addFrame(antLeft4, 60);
        animAntLeft.setOneShot(false);
        animAntLeft.start();

        Drawable antRight1 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_right_1, null);
        Drawable antRight2 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_right_2, null);
        Drawable antRight3 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_right_3, null);
        Drawable antRight4 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_right_4, null);
        animAntRight.addFrame(antRight1, 60);
        animAntRight.addFrame(antRight2, 60);
        animAntRight.addFrame(antRight3, 60);
        animAntRight.addFrame(antRight4, 60);
        animAntRight.setOneShot(false);
        animAntRight.start();

        Drawable antUp1 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_up_1, null);
        Drawable antUp2 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_up_2, null);
        Drawable antUp3 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_up_3, null);
        Drawable antUp4 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_up_4, null);
        animAntUp.addFrame(antUp1, 60);
        animAntUp.addFrame(antUp2, 60);
        animAntUp.addFrame(antUp3, 60);
        animAntUp.addFrame(antUp4, 60);
        animAntUp.setOneShot(false);
        animAntUp.start();

        Drawable antDown1 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_down_1, null);
        Drawable antDown2 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_down_2, null);
        Drawable antDown3 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_down_3, null);
        Drawable antDown4 = ResourcesCompat.getDrawable(getResources(), R.drawable.ant_down_4, null);
        animAntDown.addFrame(antDown1, 60);
        animAntDown.addFrame(antDown2, 60);
        animAntDown.addFrame(antDown3, 60);
        animAntDown.addFrame(antDown4, 60);
        animAntDown.setOneShot(false);
        animAntDown.start();

        // Sent when the configuration, such as orientation, changes; only receivers registered in
        // code receive it.
        IntentFilter cfgFilter = new IntentFilter("android.intent.action.CONFIGURATION_CHANGED");
        configReceiver = new ConfigReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // After a rotation the width and height swap, and each ant's limits become the new
                // size less one ant (antSize * density px).
                Display display = windowManager.getDefaultDisplay();
                screenSize = new Point(0, 0);
                display.getSize(screenSize);
                for(int i=0; i<ants.size(); i++) {
                    currentAnt = ants.get(i);
                    currentAnt.setLimits(screenSize.x - (int) (antSize * density), screenSize.y - (int) (antSize * density));
                }
            }
        };
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(configReceiver, cfgFilter);

        // The receiver and the posted ticks run on the main thread only after onCreate returns, so
        // creating the list here is still in time for them.
        ants = new ArrayList<>();
        paused = false;

        loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass posts one tick and then sleeps 50 ms, giving about 20 ticks a second;
                // the time the tick takes on the main thread is not subtracted.
                while (running) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for(int i=0; i<ants.size(); i++) {
                                currentAnt = ants.get(i);
                                currentAnt.update();
                            }
                            // The countdown runs only below the cap: a spawn resets it to 20, then
                            // it drops to 19, so the next spawn comes 20 ticks later; at 200 ants
                            // it stops changing.
                            if(ants.size() < maxAnts) {
                                if(spawnCooldown == 0){
                                    // Limits are the screen less one ant: for example, 1080x2340
                                    // at density 3 gives 1056x2316.
                                    final AntView newAnt = new AntView(getApplicationContext(), 0, 0, screenSize.x - (int) (antSize * density), screenSize.y - (int) (antSize * density), density);
                                    // Every ant receives the same Drawable objects for each
                                    // direction.
                                    newAnt.setLeftFrames(antLeft1, antLeft2, antLeft3, antLeft4);
                                    newAnt.setRightFrames(antRight1, antRight2, antRight3, antRight4);
                                    newAnt.setUpFrames(antUp1, antUp2, antUp3, antUp4);
                                    newAnt.setDownFrames(antDown1, antDown2, antDown3, antDown4);
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                    layoutParams.topMargin = 0;
                                    layoutParams.leftMargin = 0;
                                    // The MATCH_PARENT values are replaced here, so each view is
                                    // exactly one ant in size.
                                    layoutParams.width = (int) (antSize * density);
                                    layoutParams.height = (int) (antSize * density);
                                    antLayer.addView(newAnt, layoutParams);
                                    // Placed by translation from the layer's corner: the screen
                                    // centre shifted by the button offset. For example, 1080/2 +
                                    // 100 = 640 when the button's x is 100.
                                    newAnt.setTranslationX(screenSize.x/2 + buttonParams.x);
                                    newAnt.setTranslationY(screenSize.y/2 + buttonParams.y);
                                    ants.add(newAnt);

                                    spawnCooldown = spawnDelay;
                                }
                                spawnCooldown--;
                            }
                        }
                    });
                    try {
                        // An interrupt only ends the current sleep; the loop keeps going until
                        // running is false.
                        Thread.sleep(50);
                    } catch (InterruptedException ignored) {

                    }

                }
            }
        });
        // Set before the thread starts, so an onDestroy that comes first is not undone.
        running = true;
        loopThread.start();
    }

    @Override
    protected void attachBaseContext(Context localeContext) {
        // Index 0 is the language and index 1 the country.
        String[] languageInfo = LanguageLoader.loadLanguage(localeContext);
        final String language = languageInfo[0];
        final String country = languageInfo[1];

        // The wrapped context becomes the base context, so getString and getResources in this
        // service resolve through it.
        localeContext = LocaleWrapper.wrap(localeContext, language, country);
        super.attachBaseContext(localeContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop thread leaves its while loop after its current sleep.
        running = false;
        loopThread = null;
        // Removes both windows added in onCreate.
        windowManager.removeView(rootLayout);
        windowManager.removeView(stopButton);
        for(int i=0; i<ants.size(); i++){
            // Detaches each ant's drawable before the list is emptied.
            ants.get(i).setImageDrawable(null);
        }
        ants.clear();
        unregisterReceiver(configReceiver);
    }

    /**
     * The base onReceive is empty; the anonymous subclass in onCreate supplies the behaviour.
     */
    class ConfigReceiver
            extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent) {

        }
    }
}
