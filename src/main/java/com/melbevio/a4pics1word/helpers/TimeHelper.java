/*
 * Counts elapsed seconds with a java.util.Timer that ticks once a second on its own thread.
 * onStart counts from zero, onPause cancels the timer, and onResume schedules a new one only after
 * a pause. The current count is read through getPassedTimeInSeconds.
 */
package com.melbevio.a4pics1word.helpers;

import android.app.Activity;

import com.melbevio.a4pics1word.enums.TimerType;

import java.util.Timer;
import java.util.TimerTask;

public class TimeHelper {
    private Timer timer;
    private TimerType timerType;
    /**
     * Counts ticks since the last onStart; onResume does not reset it, so counting continues after
     * a pause.
     */
    private int count = 0;
    private int passedTimeInSeconds;
    private Activity activity;

    public TimeHelper(Activity activity, int passedTimeInSeconds) {
        this.passedTimeInSeconds = passedTimeInSeconds;
        this.activity = activity;
        timerType = TimerType.NONE;
    }

    public void onPause() {
        timerType = TimerType.PAUSED;
        if (timer != null) {
            timer.cancel();
            // Clearing the reference makes a second pause harmless.
            timer = null;
        }
    }

    public void onResume() {
        // Acts only after a pause, so calling it before onStart or twice in a row does nothing.
        if (timerType == TimerType.PAUSED) {
            timerType = TimerType.RESUMED;
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    TimeHelper.this.updateTimer();
                }
            }, 1000, 1000);
        }
    }

    public void onStart() {
        timerType = TimerType.STARTED;
        timer = new Timer();
        count = 0;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                TimeHelper.this.updateTimer();
            }
        }, 1000, 1000);
    }

    /**
     * Each tick overwrites passedTimeInSeconds with the tick count.
     */
    private void updateTimer() {
        count = count + 1;
        passedTimeInSeconds = count;
    }

    public int getPassedTimeInSeconds() {
        return passedTimeInSeconds;
    }

    public void setPassedTimeInSeconds(int passedTimeInSeconds) {
        this.passedTimeInSeconds = passedTimeInSeconds;
    }

    public TimerType getTimerType() {
        return timerType;
    }

    public void setTimerType(TimerType timerType) {
        this.timerType = timerType;
    }

}
