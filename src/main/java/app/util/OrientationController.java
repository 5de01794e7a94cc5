/*
 * Drives an activity's requested screen orientation from accelerometer readings.
 * AccelerometerListener turns each reading into a tilt angle from 0 to 359 degrees, or -1 when the
 * device lies too flat, and posts it to a handler. The handler picks one of four angle bands, sets
 * the activity's requested orientation, updates the portrait and reversed flags and reports mode 1
 * or 2 through the callback. applyOrientation locks the screen and swaps in
 * OrientationSensorListener, which waits until the device is physically turned to the lock and
 * then hands control back. start2 must run before any message reaches the handler, and stop
 * unregisters both listeners.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import app.logging.interceptor.Logger;

public class OrientationController
{
    /**
     * Posts each computed angle to the handler. start2 registers it, and applyOrientation and
     * OrientationSensorListener swap it with mOrientationListener.
     */
    private AccelerometerListener mAccelerometerListener;
    private Sensor mAccelerometer;
    private SensorManager mSensorManager;

    /**
     * The second listener, fed by its own SensorManager. It is registered only from
     * applyOrientation until the device reaches the locked orientation.
     */
    private OrientationSensorListener mOrientationListener;
    private Sensor mOrientationSensor;
    private SensorManager mOrientationSensorManager;

    /**
     * Receives mode 1 for portrait or 2 for landscape. It is never set when disabled.
     */
    private OrientationCallback mCallback;

    /**
     * The last angle from AccelerometerListener, in degrees from 0 to 359, or -1 while the device
     * is too flat to tell. The handler and requestOrientationUpdate both read it.
     */
    private int   mOrientation;
    private Activity mActivity;
    /**
     * Starts true. The handler branches, applyOrientation and setPortraitMode set it. It decides
     * whether a repeat request is skipped and when OrientationSensorListener hands back control.
     */
    private boolean mPortrait = true;
    /**
     * Becomes true only when the 45 to 135 degree band chooses reverse landscape. applyOrientation
     * reads it to keep reverse landscape when it locks the screen.
     */
    private boolean mReversed;

    private boolean mNotified = true;
    /**
     * start2 sets it false and stop sets it true; only isStopped reads it.
     */
    private boolean mStopped;
    public  interface OrientationCallback
    {
        /* mode: 1 portrait, 2 landscape */
        public void onOrientationChanged(int mode);
    }
    /**
     * Only the three-argument constructor calls it, just before the requested orientation changes.
     */
    public interface RotationCallback
    {
    	/* mode: 1 portrait, 2 landscape; rotation: 0-3 by quadrant */
    	public void onRotate(int mode, int rotation);
    }
    /**
     * These static accessors take the controller as an argument. The listeners and anonymous
     * handlers call them with OrientationController.this.
     */
    public static boolean isPortrait(OrientationController orientationController)
    {
        return orientationController.mPortrait;
    }

    public static Activity getActivity(OrientationController orientationController)
    {
        return orientationController.mActivity;
    }

    public static boolean setPortrait(OrientationController orientationController, boolean portrait)
    {
        orientationController.mPortrait = portrait;

        return orientationController.mPortrait;
    }

    public static boolean setReversed(OrientationController orientationController, boolean reversed)
    {
        orientationController.mReversed = reversed;

        return orientationController.mReversed;
    }

    public static void notifyOrientationState(OrientationController orientationController, int mode)
    {
        orientationController.notifyCallback(mode);
    }

    public static int getOrientation(OrientationController orientationController)
    {
        return orientationController.mOrientation;
    }

    public static int setOrientation(OrientationController orientationController, int orientation)
    {
        orientationController.mOrientation = orientation;

        return orientationController.mOrientation;
    }

    /**
     * The compound assignment both stores and returns the new value, which the normalising loop in
     * AccelerometerListener relies on.
     */
    public static int addOrientation(OrientationController orientationController, int delta)
    {
        return orientationController.mOrientation += delta;
    }

    public static int subtractOrientation(OrientationController orientationController, int delta)
    {
        return orientationController.mOrientation -= delta;
    }

    public static AccelerometerListener getAccelerometerListener(OrientationController orientationController)
    {
        return orientationController.mAccelerometerListener;
    }

    public static Sensor getAccelerometer(OrientationController orientationController)
    {
        return orientationController.mAccelerometer;
    }

    public static SensorManager getSensorManager(OrientationController orientationController)
    {
        return orientationController.mSensorManager;
    }

    public static OrientationSensorListener getOrientationListener(OrientationController orientationController)
    {
        return orientationController.mOrientationListener;
    }

    public static SensorManager getOrientationSensorManager(OrientationController orientationController)
    {
        return orientationController.mOrientationSensorManager;
    }

    /**
     * An inner class, so each instance belongs to one controller and writes its angle into that
     * controller's mOrientation.
     */
    public class AccelerometerListener implements SensorEventListener
    {
        public static final int ORIENT_UNKNOWN = -1;
        private static final int ORIENT_PORTRAIT = 0;
        private static final int ORIENT_LANDSCAPE = 1;
        private static final int ORIENT_REVERSE = 2;

        /**
         * A public, mutable field. releaseHandler nulls it to stop posting, and
         * requestOrientationUpdate puts it back.
         */
        public Handler handler;

        public AccelerometerListener(Handler handler)
        {
            this.handler = handler;
        }

        public void onSensorChanged(SensorEvent event)
        {
            float[] vals = event.values;

            // Reset first so that a reading failing the tilt test below leaves -1. That value
            // matches none of the handler's bands, so nothing changes.
            setOrientation(OrientationController.this, -1);

            float x = -vals[0];
            float y = -vals[1];
            float z = -vals[2];
            // The squared length of the x-y part of the reading. No square root is taken, so the
            // test below compares squares.
            float magnitude = x * x + y * y;

            // Passes when the x-y part is at least half as long as z, because 4m >= z² means √m >=
            // |z|/2. A device lying nearly flat fails it: x=1, y=0, z=9 gives 4 < 81, so the angle
            // stays -1.
            if (magnitude * 4 >= z * z)
            {
                // This is 180/π, which turns the atan2 result from radians into degrees.
                float oneEightyOverPi = 57.29577957855f;

                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;

                // Upright portrait maps to about 0. Raw values (-1, 9.8, 0) give x=1 and y=-9.8,
                // so atan2(9.8, 1) is about 84.2°, rounded to 84, and 90-84=6 falls in the
                // portrait band. Raw values (9.8, 0, 0) give atan2(0, -9.8)=180°, so 90-180=-90.
                setOrientation(OrientationController.this, 90 - Math.round(angle));

                // atan2 stays within ±180, so 90 minus it lies in -90..270. A negative result gets
                // 360 added once, so -90 becomes 270 and the value ends in 0..359.
                while (getOrientation(OrientationController.this) >= 360)
                {
                    subtractOrientation(OrientationController.this, 360);
                }
                while (getOrientation(OrientationController.this) < 0)
                {
                    addOrientation(OrientationController.this, 360);
                }
            }

            // Message code 888 carries the angle in arg1. After releaseHandler the handler is
            // null, so readings still update mOrientation but post nothing.
            if (handler != null)
            {
                Message angleMsg = handler.obtainMessage(888, getOrientation(OrientationController.this), 0);
                angleMsg.sendToTarget();
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    }

    /**
     * Watches the accelerometer while applyOrientation holds the lock. It never touches the
     * activity; it only decides when to switch back to AccelerometerListener.
     */
    public class OrientationSensorListener implements SensorEventListener
    {
        public static final int ORIENT_UNKNOWN = -1;
        private static final int ORIENT_PORTRAIT = 0;
        private static final int ORIENT_LANDSCAPE = 1;
        private static final int ORIENT_REVERSE = 2;

        public void onSensorChanged(SensorEvent event)
        {
            float[] vals = event.values;
            // Stays -1 when the tilt test fails, so neither band below matches.
            int orientation = ORIENT_UNKNOWN;
            // The same angle computation as in AccelerometerListener, kept in a local variable
            // instead of mOrientation.
            float X = -vals[0];
            float Y = -vals[1];
            float Z = -vals[2];
            float magnitude = X * X + Y * Y;

            if (magnitude * 4 >= Z * Z)
            {
                float oneEightyOverPi = 57.29577957855f;

                float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;

                orientation = 90 - Math.round(angle);

                while (orientation >= 360)
                {
                    orientation -= 360;
                }
                while (orientation < 0)
                {
                    orientation += 360;
                }
            }
            // The device has reached the 225 to 315 band while locked to landscape (mPortrait
            // false). The code re-registers the accelerometer listener and removes this one, so
            // automatic rotation resumes once the device matches the lock.
            if (orientation > 225 && orientation < 315)
            {
                if (!isPortrait(OrientationController.this))
                {
                    getSensorManager(OrientationController.this).registerListener(getAccelerometerListener(OrientationController.this), getAccelerometer(OrientationController.this), SensorManager.SENSOR_DELAY_UI);
                    getOrientationSensorManager(OrientationController.this).unregisterListener(getOrientationListener(OrientationController.this));
                }
            }
            else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45))
            {
                // The portrait counterpart: when locked to portrait and held within 45 degrees of
                // upright, control goes back to the accelerometer listener. Exactly 0, 45 and 315,
                // and -1, fall in no band, so this listener stays registered.
                if (isPortrait(OrientationController.this))
                {
                    getSensorManager(OrientationController.this).registerListener(getAccelerometerListener(OrientationController.this), getAccelerometer(OrientationController.this), SensorManager.SENSOR_DELAY_UI);
                    getOrientationSensorManager(OrientationController.this).unregisterListener(getOrientationListener(OrientationController.this));
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    }

    /**
     * Created in a constructor. A Handler built with no argument binds to the constructing
     * thread's Looper, so the controller must be built on a thread that has one, normally the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = null;

    /**
     * Fires the callback on each change. mNotified is cleared only while the callback runs, so a
     * nested call from inside the callback is not reported.
     */
    private void notifyCallback(int mode)
    {
        if (mNotified)
        {
            mNotified = false;
            mCallback.onOrientationChanged(mode);
            mNotified = true;
        }
    }

    /**
     * When the stored preference is true (its default), the constructor returns early and leaves
     * every field null. Every public method then returns at once on disabled.
     */
    public OrientationController(Context context, OrientationCallback callback)
    {
        // Only this constructor reads the preference. The second constructor reads disabled
        // without setting it, so there it is always false.
        disabled = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true);

        if (disabled)
        {
            return;
        }

        mCallback = callback;
        // "sensor" is the value of Context.SENSOR_SERVICE.
        mSensorManager = ((SensorManager) context.getSystemService("sensor"));
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Only message code 888 is handled here. Both AccelerometerListener and
                // requestOrientationUpdate post it, with the angle in arg1.
                if (msg.what == 888)
                {
                    int orientation = msg.arg1;

                    // Reads the activity set by start2. Each branch compares against the current
                    // request, so an unchanged orientation is neither requested nor reported
                    // again.
                    int requestedOrientation =getActivity(OrientationController.this).getRequestedOrientation();

                    // The 45 to 135 band selects reverse landscape, mode 2. It is skipped only
                    // when reverse landscape is already requested and mPortrait is false. The
                    // bounds are exclusive, so angles of exactly 45, 135, 225, 315 or 0 change
                    // nothing.
                    if (orientation > 45 && orientation < 135)
                    {
                        if ((requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) || OrientationController.isPortrait(OrientationController.this))
                        {
                            getActivity(OrientationController.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

                            setPortrait(OrientationController.this, false);
                            setReversed(OrientationController.this, true);

                            notifyOrientationState(OrientationController.this, 2);
                        }
                    } else if (orientation > 135 && orientation < 225)
                    {
                        // The 135 to 225 band requests FULL_SENSOR, clears mReversed and reports
                        // mode 1. It is skipped only while REVERSE_PORTRAIT is requested and
                        // mPortrait is true.
                        if (( requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || !OrientationController.isPortrait(OrientationController.this)))
                        {
                            getActivity(OrientationController.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

                            setReversed(OrientationController.this, false);
                            setPortrait(OrientationController.this, true);

                            notifyOrientationState(OrientationController.this, 1);
                        }
                    } else if (orientation > 225 && orientation < 315)
                    {
                        // The 225 to 315 band selects sensor landscape, mode 2; the angle 270
                        // traced in AccelerometerListener lands here.
                        if (( requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || OrientationController.isPortrait(OrientationController.this)))
                        {
                            getActivity(OrientationController.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                            setPortrait(OrientationController.this, false);
                            setReversed(OrientationController.this, false);

                            notifyOrientationState(OrientationController.this, 2);
                        }
                    } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45))
                    {
                        // Only applyOrientation requests plain LANDSCAPE here. Returning keeps an
                        // upright tilt from undoing that lock.
                        if ( requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        {
                            return;
                        }

                        // The portrait band selects sensor portrait, mode 1; the angle 6 traced in
                        // AccelerometerListener lands here. It is skipped when SENSOR_PORTRAIT is
                        // already requested and mPortrait is true.
                        if ( requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || !OrientationController.isPortrait(OrientationController.this))
                        {
                            getActivity(OrientationController.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                            setPortrait(OrientationController.this, true);
                            setReversed(OrientationController.this, false);

                            notifyOrientationState(OrientationController.this, 1);
                        }
                    }
                }
            }
        };
        // The listener receives this handler, so it has to be built after the handler.
        mAccelerometerListener = new AccelerometerListener(handler);
        mOrientationSensorManager = ((SensorManager) context.getSystemService("sensor"));
        // This is also an accelerometer, so both listeners compute their angles from the same kind
        // of reading.
        mOrientationSensor = mOrientationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mOrientationListener = new OrientationSensorListener();
    }




    /**
     * Works like the first constructor, except that each branch first calls
     * rotationCallback.onRotate with its mode and a rotation index. The index is 0 for 45 to 135,
     * 1 for 135 to 225, 2 for 225 to 315 and 3 for the portrait band.
     */
    public OrientationController(Context context, OrientationCallback callback, final RotationCallback rotationCallback)
    {
        if (disabled)
        {
            return;
        }

        mCallback = callback;
        mSensorManager = ((SensorManager) context.getSystemService("sensor"));
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == 888)
                {
                    int orientation = msg.arg1;
                    int requestedOrientation  = getActivity(OrientationController.this).getRequestedOrientation();

                    if (orientation > 45 && orientation < 135)
                    {
                        if ((requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) || OrientationController.isPortrait(OrientationController.this))
                        {
                        	// Called before setRequestedOrientation, so the receiver learns the
                        	// new mode while the activity still holds the old request.
                        	rotationCallback.onRotate(2, 0);
                        	
                            getActivity(OrientationController.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

                            setPortrait(OrientationController.this, false);
                            setReversed(OrientationController.this, true);

                            notifyOrientationState(OrientationController.this, 2);
                        }
                    } else if (orientation > 135 && orientation < 225)
                    {
                        if ((requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || !OrientationController.isPortrait(OrientationController.this)))
                        {
                        	rotationCallback.onRotate(1, 1);
                        	
                            getActivity(OrientationController.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

                            setReversed(OrientationController.this, false);
                            setPortrait(OrientationController.this, true);

                            notifyOrientationState(OrientationController.this, 1);
                        }
                    } else if (orientation > 225 && orientation < 315)
                    {
                        if ((requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || OrientationController.isPortrait(OrientationController.this)))
                        {
                        	rotationCallback.onRotate(2, 2);
                        	
                            getActivity(OrientationController.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                            setPortrait(OrientationController.this, false);
                            setReversed(OrientationController.this, false);

                            notifyOrientationState(OrientationController.this, 2);
                        }
                    } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45))
                    {
                        // Unlike the first constructor, this one has no early return for a
                        // LANDSCAPE request, so an upright tilt here replaces a lock set by
                        // applyOrientation.
                        if ((requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || !OrientationController.isPortrait(OrientationController.this)))
                        {
                        	rotationCallback.onRotate(1, 3);
                        	
                            getActivity(OrientationController.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                            setPortrait(OrientationController.this, true);
                            setReversed(OrientationController.this, false);

                            notifyOrientationState(OrientationController.this, 1);
                        }
                    }
                }
            }
        };

        mAccelerometerListener = new AccelerometerListener(handler);
        mOrientationSensorManager = ((SensorManager) context.getSystemService("sensor"));
        mOrientationSensor = mOrientationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mOrientationListener = new OrientationSensorListener();
    }

    public boolean isStopped()
    {
        return this.mStopped;
    }

    /**
     * The listener stays registered. Readings keep updating mOrientation but reach no handler
     * until requestOrientationUpdate reattaches it.
     */
    public void releaseHandler()
    {
        if (disabled)
        {
            return;
        }

        mAccelerometerListener.handler = null;
    }

    public void requestOrientationUpdate()
    {
        if (disabled)
        {
            return;
        }

        // Reattaches the handler to the existing listener, so a handler nulled by releaseHandler
        // is restored on the instance that may be registered.
        mAccelerometerListener.handler = handler;

        if (mAccelerometerListener.handler != null)
        {
            Logger.logInfo("importantListener");
            // Re-posts the last stored angle, so the handler applies it again without waiting for
            // a new sensor event. start2 must already have set the activity.
            Message angleMsg = mAccelerometerListener.handler.obtainMessage(888, getOrientation(OrientationController.this), 0);
            angleMsg.sendToTarget();
        }
    }

    /**
     * Changes only the flag; the activity's requested orientation stays as it is.
     */
    public void setPortraitMode(boolean portrait)
    {
        this.mPortrait = portrait;
    }

    /**
     * No initialiser, so it is false unless the first constructor's preference read sets it.
     */
    private boolean disabled;

    public void start2(Activity activity)
    {
        if (disabled)
        {
            return;
        }

        Logger.logInfo("start(Activity activity)");

        // Cleared before registration, so isStopped reflects this call even when auto-rotate is
        // off.
        this.mStopped = false;

        // Stored before registration, because the handler reads it on every message.
        mActivity = activity;

        try
        {
            // Registers only when the system auto-rotate setting is 1. If the setting is missing,
            // the exception is printed and the listener stays unregistered.
            if (android.provider.Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1)
            {
                mSensorManager.registerListener(mAccelerometerListener, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        } catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public boolean isPortraitMode()
    {
        return mPortrait;
    }

    public void stop()
    {
        if (disabled)
        {
            return;
        }

        this.mStopped = true;

        // The null checks let stop run on an instance whose sensors were never set up. Both
        // listeners are removed because either one may be the registered one.
        if (mSensorManager != null && mAccelerometerListener != null)
        {
            mSensorManager.unregisterListener(mAccelerometerListener);
        }

        if (mOrientationSensorManager != null && mOrientationListener != null)
        {
            mOrientationSensorManager.unregisterListener(mOrientationListener);
        }
    }

    /**
     * Locks the screen by removing the accelerometer listener and registering
     * OrientationSensorListener, which restores it once the device is turned to match. A true
     * argument locks landscape and sets mPortrait false; false locks PORTRAIT. start2 must have
     * set the activity first.
     */
    public void applyOrientation(boolean forcePortrait)
    {
        if (disabled)
        {
            return;
        }

        mSensorManager.unregisterListener(mAccelerometerListener);
        mOrientationSensorManager.registerListener(mOrientationListener, mOrientationSensor, SensorManager.SENSOR_DELAY_UI);

        if (forcePortrait)
        {
            this.mPortrait = false;

            int orientation = this.mActivity.getRequestedOrientation();

            // Keeps reverse landscape only when the last sensor choice was reverse (mReversed) and
            // the current request is PORTRAIT or REVERSE_LANDSCAPE. Every other case gets plain
            // LANDSCAPE, which the first constructor's handler then refuses to turn back to
            // portrait.
            if (((orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) || (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) && (this.mReversed))
            {
                this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else
            {
                this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else
        {
            this.mPortrait = true;
            this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
