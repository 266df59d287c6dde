/*
 * Runs a JobCallback on an AsyncTask, using one shared JobManager reached through a lazily loaded
 * holder class. The three execute methods differ only in the executor that runs the background
 * step. For each job the order is fixed: prepare on the thread that calls execute, call on a
 * background thread with the string parameters, then the value call returns is handed to
 * refreshOnUIThread on the main thread.
 */
package midelix.android.com.midelix.common.manager;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * <p>
 * 任务管理器
 * </p>
 *
 */

public class JobManager {


    public static JobManager getInstance() {
        return JobManager.Builder.getInstance();
    }


    /**
     * 由于Builder属于内部类，所以外部类实例化时不会自动实现JobManager的实例化
     */
    private static class Builder {

        /**
         * Class initialization runs once under the JVM's lock, so concurrent first calls to
         * getInstance all get this same instance.
         */
        private static JobManager instance = new JobManager();

        public static JobManager getInstance() {
            return instance;
        }

    }

    /**
     * execete 执行任务。AsyncTask的设计是多个任务时，是会每个任务排着
     * 一个一个的执行，而不是多开子线程并行执行
     */
    public AsyncTask execute(JobCallback job, String... parms) {
        // A new task is built for every call because an AsyncTask instance can be executed only
        // once.
        JobAsyncTosk task = new JobAsyncTosk(job);
        return task.execute(parms);
    }

    /**
     * 在AsyncTask自带的线程池中并行执行
     */
    public AsyncTask executeOnExecutor(JobCallback job, String... parms) {
        JobAsyncTosk task = new JobAsyncTosk(job);
        // The shared pool lets several jobs run at the same time, unlike the one-at-a-time queue
        // used by execute.
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parms);
    }

    /**
     * 需要配置新的线程池
     * @param cusExecutor 自己配置的线程池
     */
    public AsyncTask executeOnExecutor(JobCallback job, Executor cusExecutor, String... parms) {
        JobAsyncTosk task = new JobAsyncTosk(job);
        return task.executeOnExecutor(cusExecutor, parms);
    }

    /**
     * Inner class tying the AsyncTask lifecycle to one JobCallback; a null callback makes the task
     * finish with a null result and no UI call.
     */
    private class JobAsyncTosk extends AsyncTask<String, Integer, Object> {

        private JobCallback jobCallback;

        public JobAsyncTosk(JobCallback jobCallback) {
            super();
            this.jobCallback = jobCallback;
        }

        @Override
        protected Object doInBackground(String... parms) {
            if (null != jobCallback) {
                return jobCallback.call(parms);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != jobCallback) {
                jobCallback.prepare();
            }
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (null != jobCallback) {
                jobCallback.refreshOnUIThread(result);
            }
        }

        @Override
        protected void onCancelled(Object result) {
            super.onCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


    /**
     * Contract for one job, invoked in the order prepare, call, refreshOnUIThread.
     */
    public interface JobCallback {

        /**
         * 正在运行的方法
         */
        Object call(String... parms);


        /**
         * 运行的前置方法
         */
        void prepare();


        /**
         * 执行完毕后该返回值会回传到UI线程，在该方法里跟新UI
         */
        void refreshOnUIThread(Object resultOb);

    }
}
