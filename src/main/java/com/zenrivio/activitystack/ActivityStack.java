/*
 * Process-wide registry of live activities grouped by task id, fed by lifecycle hooks:
 * ActivityStackCallbacks calls pushActivity on create, removeActivity on destroy, and
 * activityStarted and activityStopped on start and stop. A task first seen while no main task is
 * set becomes the main task if its root passes the affinity check. startActivity launches into the
 * main task through its oldest activity, or into a new task when none is known. A count of started
 * activities tracks when the app came to the foreground, and a restart within sessionTimeout of
 * the last stop counts as the same session.
 */
package com.zenrivio.activitystack;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.utils.CompatibilityUtils;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    private final static String TAG = "ActivityStack";
    /**
     * Milliseconds a stop-to-start gap may last and still count as the same foreground session.
     */
    private static long sessionTimeout = 1000;

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile ActivityStack instance = null;

    private final Context context;
    private final String taskAffinity;
    /**
     * Activities per task id, each list newest first because pushActivity adds at the front.
     */
    private final SparseArray<LinkedList<Activity>> taskStacks;
    /**
     * A value of -1 means no main task is known yet.
     */
    private int mainTaskId = -1;

    /**
     * Number of activities between onStart and onStop; a foreground session can begin only when it
     * leaves zero.
     */
    private int startedCount = 0;
    private long foregroundStartTime = 0;
    private long lastStopTime = 0;
    private long previousStopTime = 0;

    private ActivityStack(Context context){
        this.taskStacks = new SparseArray<LinkedList<Activity>>();
        // The application context is kept, so the singleton does not hold on to the first caller's
        // activity.
        this.context = context.getApplicationContext();
        taskAffinity = context.getApplicationInfo().taskAffinity;
    }

    /**
     * Creates the singleton once; later calls ignore their context argument.
     */
    public static ActivityStack getInstance(Context context){
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack(context);
                }
            }
        }
        return instance;
    }

    /**
     * A root activity matches when it is not singleInstance and shares the app's task affinity.
     * Otherwise the task's base activity is looked up among at most 10 running tasks and its
     * affinity is compared. Returns false if the task is not among them.
     */
    private boolean matchesTaskAffinity(int taskId, Activity activity) throws PackageManager.NameNotFoundException{
        if(!activity.isTaskRoot()){
            ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Finds the task among the running ones and compares the affinity of its root activity
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(10);
            for(ActivityManager.RunningTaskInfo task : runningTasks){
                if(taskId != task.id){
                    continue;
                }

                ActivityInfo rootActivityInfo = activity.getPackageManager().
                        getActivityInfo(task.baseActivity, 0);
                return rootActivityInfo.taskAffinity.equals(taskAffinity);
            }
        }else{
            ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            return(ActivityInfo.LAUNCH_SINGLE_INSTANCE != ai.launchMode && ai.taskAffinity.equals(taskAffinity));
        }

        return false;
    }

    public int getMainTaskActivityCount(){
        return getActivityCount(mainTaskId);
    }

    /**
     * Returns 0 for an unknown task id, including -1 when no main task exists.
     */
    public int getActivityCount(int taskId){
        LinkedList<Activity> stack = taskStacks.get(taskId);
        return stack != null ? stack.size() : 0;
    }

    /**
     * A task's list is created on its first activity, and only then, while no main task is set, is
     * the task tested as the main task. A lookup failure is logged and leaves the task non-main.
     */
    public void pushActivity(Activity activity){
        final int taskId = activity.getTaskId();

        LinkedList<Activity> stack = taskStacks.get(taskId);
        if(stack == null){
            stack = new LinkedList<Activity>();
            taskStacks.put(taskId, stack);
            if(mainTaskId < 0){
                try {
                    if(matchesTaskAffinity(taskId, activity)){
                        mainTaskId = taskId;
                    }
                } catch (Exception e) {
                    if(LoggerHolder.isLoggable(TAG, Log.WARN)){
                        LoggerHolder.warn(TAG, "push(" + activity.toString() + ")", e);
                    }
                }
            }
        }
        // Newest at the front, so getLast() is the task's oldest tracked activity.
        stack.addFirst(activity);
    }

    /**
     * Without a main task the intent starts a new task from the application context. With
     * forceActivity, its flags are first saved in the extra, cleared, and the intent is retargeted
     * to ActivityLauncherActivity, which restores them. With a main task, that task is moved to
     * the front and its oldest activity starts the intent, so the new activity joins that task.
     */
    public void startActivity(final Intent intent, boolean forceActivity){
        if (LoggerHolder.isLoggable(TAG, Log.DEBUG)){
            LoggerHolder.verbose(TAG, "startActivity(), mMainTaskId = " + mainTaskId + ", intent = " + intent.toString());
        }

        if(mainTaskId < 0){
            if(forceActivity){
                intent.putExtra(ActivityLauncherService.KEY_ACTIVITY_FLAGS, intent.getFlags());
                // Flags are cleared so that only NEW_TASK applies to the launcher activity itself.
                intent.setFlags(0);
                intent.setClass(context, ActivityLauncherActivity.class);
            }
            // Needed because the application context is not an activity and cannot start one
            // inside an existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }else {
            CompatibilityUtils.moveTaskToFront2(context, mainTaskId);
            LinkedList<Activity> stack = taskStacks.get(mainTaskId);
            stack.getLast().startActivity(intent);
        }
    }

    /**
     * Finishes each tracked activity in every task that the filter accepts. finish() does not
     * change the lists here; entries leave through removeActivity when each activity is destroyed.
     */
    public void finishActivities(ActivityFilter activityFilter) {
        for (int index = 0; index < taskStacks.size(); index++) {
            for (Activity activity : taskStacks.valueAt(index)) {
                if(activityFilter.accept(activity)){
                    activity.finish();
                }
            }
        }
    }

    public void bringMainTaskToFront() {
        if(mainTaskId >= 0){
            CompatibilityUtils.moveTaskToFront2(context, mainTaskId);
        }
    }

    /**
     * Removing a task's last activity drops the task. If it was the main task, mainTaskId is reset
     * to -1 so a later new task can become main.
     */
    public void removeActivity(Activity activity){
        final int taskId = activity.getTaskId();

        LinkedList<Activity> stack = taskStacks.get(taskId);
        if(stack != null){
            stack.remove(activity);
            if(stack.size() == 0){
                taskStacks.delete(taskId);
                if(taskId == mainTaskId){
                    mainTaskId = -1;
                }
            }
        }
    }

    /**
     * Returns the elapsedRealtime at which the current foreground session began, or 0 while no
     * activity is started.
     */
    public long getForegroundTime() {
        return (startedCount > 0 ? foregroundStartTime : 0);
    }

    /**
     * When the count goes from 0 to 1, a start more than sessionTimeout after the last stop opens
     * a new session. A quicker start keeps foregroundStartTime and restores the stop time from
     * before the gap. For example, with a stop at 5000 and a start at 5400, 5400 is not above
     * 6000, so the session continues; a start at 6500 would set foregroundStartTime to 6500.
     */
    public void activityStarted(Activity activity) {
        if (startedCount++ == 0) {
            long now = SystemClock.elapsedRealtime();
            if(now > lastStopTime + sessionTimeout){
                foregroundStartTime = now;
            }else{
                lastStopTime = previousStopTime;
            }
        }
    }

    /**
     * When the last started activity stops, the stop time is recorded and the prior one is kept
     * for activityStarted to restore.
     */
    public void activityStopped(Activity activity) {
        if (--startedCount == 0) {
            previousStopTime = lastStopTime;
            lastStopTime = SystemClock.elapsedRealtime();
        }
    }
}
