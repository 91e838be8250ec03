/*
 * Keeps a registry of data streams keyed by getKeyValue(). Each entry holds a stream, its
 * registered callbacks and an optional repeating timer, and the manager routes requests to a
 * Repository and its responses back to those callbacks. Registration, removal and clearing are
 * posted to one background HandlerThread made in the constructor, so those changes run in posting
 * order on one thread. beginWatch adds a callback and either sends one request or starts a timer
 * that requests again on each tick. endWatch removes a callback, and when a key has none left it
 * stops the timer, drops the entry and cancels the repository request.
 */
package com.yx.quote.domainmodel.base;

import android.os.Handler;
import android.os.HandlerThread;

import com.yx.quote.QuoteLog;
import com.yx.quote.domainmodel.callback.DomainModelCallback;
import com.yx.quote.domainmodel.callback.DomainModelTimer;
import com.yx.quote.domainmodel.repository.Repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/*
DomainModelManager class
Manages domain models
 */

public class DomainModelManager implements Repository.RepositoryCallback {
    private static final String TAG = "DomainModelManager";
    /**
     * When true, adds log lines and time-link trace nodes on streams at register, request, timer
     * and response points.
     */
    private boolean mIsLogOpen;
    /**
     * Receives every outgoing request; setRepository also makes this manager its callback, and
     * with no repository set each request reports an error instead.
     */
    private Repository mRepository;                                        //Repository Pattern

    /**
     * Posts all watch work to mWatchThread; release sets it to null, after which endWatch and
     * endWatchAll return at once.
     */
    private Handler mWatchHandler;                                        //Handler of the watch thread
    private HandlerThread mWatchThread;                                        //background watch thread

    /*
    Key: key of DomainModelStream
    Value: registered callbacks & data
     */
    private ConcurrentHashMap<String, DomainStreamDecotator> mStreamMap = new ConcurrentHashMap<>();
    /**
     * Hands out an opaque object for each started timer, and that object is later used to read its
     * interval or stop it.
     */
    protected DomainModelTimer mTimer;                                    //Inner timer

    /*
    DomainStreamDecotator class
    callbacks & timer object & inner data of DomainModelStream
     */
    private class DomainStreamDecotator extends DomainModelStream {
        /**
         * The stored stream for this key. copyData on later registrations updates it in place, and
         * equals, clone and getKeyValue all delegate to it.
         */
        private final DomainModelStream mStream;
        /**
         * Handle from mTimer.startTimer, or null while no timer runs for this key.
         */
        private Object mTimerObject;

        //registered callbacks
        private List<DomainModelCallback> mCallbackList = new ArrayList<>();

        private DomainStreamDecotator(DomainModelStream stream) {
            mStream = stream;
        }

        private Object getTimerObject() {
            return mTimerObject;
        }

        private void setTimerObject(Object timerObject) {
            mTimerObject = timerObject;
        }

        /**
         * Null is rejected, but duplicates are not, so a callback registered twice is notified
         * twice and must be unregistered twice before the key is torn down.
         */
        private synchronized boolean registerCallback(DomainModelCallback callback) {
            if (null == callback)
                return false;

            return mCallbackList.add(callback);
        }

        private synchronized boolean isContainCallback(DomainModelCallback callback) {
            return mCallbackList.contains(callback);
        }

        /**
         * List.remove drops only the first matching entry and returns false if none matched.
         */
        private synchronized boolean unregisterCallback(DomainModelCallback callback) {
            if (null == callback)
                return false;

            return mCallbackList.remove(callback);

        }

        /**
         * True while at least one callback remains; unRegisterStream uses this to decide whether
         * to tear the key down.
         */
        private synchronized boolean isUsable() {
            return mCallbackList.size() > 0;
        }

        /**
         * Error info is set on a clone, so the stored stream never carries it; every callback
         * receives that same clone, in registration order.
         */
        private synchronized void notifyCallbackError(String type, int errorCode, String errorMsg) {
            DomainModelStream stream = mStream.clone();
            stream.setErrorInfo(type, errorCode, errorMsg);
            for (int i = 0; i < mCallbackList.size(); ++i) {
                mCallbackList.get(i).onDomainModelResponse(stream);
            }
        }

        /**
         * The given stream is passed unchanged to each callback while this decorator's lock is
         * held.
         */
        private synchronized void notifyCallbackSuccess(DomainModelStream stream) {
            for (int i = 0; i < mCallbackList.size(); ++i) {
                mCallbackList.get(i).onDomainModelResponse(stream);
            }
        }

        /**
         * The overrides make the decorator act as its wrapped stream, so comparisons and keys
         * match those of the stored stream.
         */
        @Override
        protected void copyData(DomainModelStream stream) {
            mStream.copyData(stream);
        }

        @Override
        public boolean equals(DomainModelStream stream) {
            return mStream.equals(stream);
        }

        @Override
        public DomainModelStream clone() {
            return mStream.clone();
        }

        @Override
        public String getKeyValue() {
            return mStream.getKeyValue();
        }

        private DomainModelStream getStream() {
            return mStream;
        }
    }

    /**
     * The thread name gets the current time in milliseconds as a suffix, so several managers get
     * differently named threads.
     */
    public DomainModelManager() {
        mWatchThread = new HandlerThread("domainmodel_watch_thread" + System.currentTimeMillis());
        mWatchThread.start();
        mWatchHandler = new Handler(mWatchThread.getLooper());

        mTimer = new DomainModelTimer();
    }

    /**
     * Quits the thread and stops every timer, but leaves map entries and callbacks in place; any
     * Throwable is printed and swallowed.
     */
    public void release() {
        try {
            mWatchThread.quit();
            mWatchThread = null;
            mWatchHandler = null;

            for (DomainStreamDecotator decotator : mStreamMap.values()) {
                if (null != getTimerObjectOf(decotator))
                    mTimer.stopTimer(getTimerObjectOf(decotator));

                assignTimerObject(decotator, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setLogOpen(boolean open) {
        mIsLogOpen = open;
    }

    /**
     * Same as the four-argument form with no delay before the first timer tick.
     */
    protected void beginWatch(final DomainModelStream stream, final DomainModelCallback callback, final long interval) {
        beginWatch(stream, callback, interval, 0);
    }

    /*
    Registers a request to the manager.
    The data will be loaded after beginWatch.
    @param stream: the stream is implemented to suit for domain model
    @param interval: interval time, milliseconds unit
     */
    protected void beginWatch(final DomainModelStream stream, final DomainModelCallback callback, final long interval, final long delay) {
        // All work runs on the watch thread, so it is ordered with endWatch and endWatchAll posts.
        mWatchHandler.post(new Runnable() {
            @Override
            public void run() {
                /*
                Register stream info
                 */
                registerStream(stream, callback);
                // Looks the entry up again, because after a first registration the stored stream
                // is the one passed in, and after that it is an earlier object updated through
                // copyData.
                DomainStreamDecotator registeredStream = findStreamDecotator(stream.getKeyValue());
                if (null == registeredStream) {
                    return;
                }

                Object timerObject = registeredStream.getTimerObject();

                // The fastest requested interval wins for each key. For example, with a 5000 ms
                // timer running, a new 1000 ms request gives 5000 > 1000, so the timer is
                // replaced. A later 5000 ms request gives 1000 > 5000, which is false, so the 1000
                // ms timer is kept and just one request is sent.
                boolean needCreate = timerObject == null || mTimer.getInterval(timerObject) > interval;

                //send request
                if (interval <= 0 || !needCreate) {
                    //No need to create timer
                    sendRequest(stream);
                    return;
                }

                //Create new timer
                if (null != timerObject)
                    mTimer.stopTimer(timerObject);

                // Each tick clones the stream captured by this call, not the stored stream.
                // Subscribe streams are re-requested through anewRequest and others through
                // sendRequest.
                Object newTimerObject = mTimer.startTimer(interval, delay, () -> {
                    DomainModelStream stream1 = stream.clone();
                    /**
                     * 额外插入打印信息节点
                     */
                    if (mIsLogOpen) {
                        // Clears the trace so each tick's time-link nodes start fresh.
                        stream1.cleanTimeLinkMap();
                        stream1.putTimeLinkNode(System.currentTimeMillis(), "timer alarm");
                    }
                    if (stream.isSubscribe())
                        anewRequest(stream1);
                    else
                        sendRequest(stream1);
                });

                //Assigns to current stream info
                assignTimerObject(registeredStream, newTimerObject);
            }
        });
    }

    /**
     * Removal is posted, not done at once, so it runs after any beginWatch posted earlier for the
     * same stream.
     */
    protected void endWatch(final DomainModelStream stream, final DomainModelCallback callback) {
        if (null == mWatchHandler)
            return;

        mWatchHandler.post(new Runnable() {
            @Override
            public void run() {
                unRegisterStream(stream, callback);
            }
        });
    }

    /**
     * Stops every timer and empties the map without notifying any callback, then asks the
     * repository to cancel all of its requests.
     */
    protected void endWatchAll() {
        if (mIsLogOpen)
            QuoteLog.i(TAG, "endWatchAll");
        if (null == mWatchHandler)
            return;

        mWatchHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<DomainStreamDecotator> it = mStreamMap.values().iterator(); it.hasNext(); ) {
                    DomainStreamDecotator decotator = it.next();
                    if (null != decotator.getTimerObject())
                        mTimer.stopTimer(decotator.getTimerObject());

                    decotator.setTimerObject(null);
                }

                mStreamMap.clear();

                if (null != mRepository)
                    mRepository.cancelAllRequest();
            }
        });
    }

    /**
     * Re-beginWatch the specified [callback]
     */
    public void reBeginWatch(final DomainModelStream stream, final DomainModelCallback callback) {
        // Sends the passed stream again only if this exact callback is still registered under the
        // key; otherwise it does nothing.
        mWatchHandler.post(new Runnable() {
            @Override
            public void run() {
                DomainStreamDecotator decotator = findStreamDecotator(stream.getKeyValue());
                if (null == decotator)
                    return;

                if (hasCallback(decotator,callback))
                    anewRequest(stream);
            }
        });
    }

    /**
     * The time-link node is added before cloning, so the copy given to the repository carries it.
     * With no repository, every callback for the key gets a "request_failed" error with code -1.
     */
    protected void sendRequest(DomainModelStream stream) {
        if (null != mRepository) {
            /**
             * 额外插入打印信息节点
             */
            if (mIsLogOpen)
                stream.putTimeLinkNode(System.currentTimeMillis(), "sendRequest");
            mRepository.sendRequest(stream.clone());
        } else
            notifyError(findStreamDecotator(stream.getKeyValue()),
                    "request_failed", -1, "Repository not set");
    }

    /**
     * Here the node is added after the clone is handed over, so the request sent does not carry
     * the "anewRequest" node.
     */
    protected void anewRequest(DomainModelStream stream) {
        if (null != mRepository) {
            mRepository.anewRequest(stream.clone());
            if (mIsLogOpen)
                stream.putTimeLinkNode(System.currentTimeMillis(),"anewRequest");
        }
        else
            notifyError(findStreamDecotator(stream.getKeyValue()),
                    "request_failed", -1, "Repository not set");
    }

    /**
     * Copies the new data into the stored stream first and then dispatches the given stream; a key
     * with no entry is ignored.
     */
    protected void notifyCallbackSuccess(String key, DomainModelStream stream) {
        DomainStreamDecotator decotator = findStreamDecotator(key);
        if (null != decotator) {
            decotator.copyData(stream);
            dispatchSuccess(decotator, stream);
        }
    }

    /**
     * Detaches the old repository's callback first, so only the current repository can deliver
     * responses here; null clears it.
     */
    public void setRepository(Repository repository) {
        if (null != mRepository)
            mRepository.setCallback(null);

        mRepository = repository;
        if (null != mRepository)
            mRepository.setCallback(this);
    }

    /*
    callback of Repository
     */
    @Override
    public boolean onResponse(DomainModelStream object) {
        if (mIsLogOpen) {
            QuoteLog.i(TAG, "onResponse object = " + object);
            object.putTimeLinkNode(System.currentTimeMillis(), "domain response");
        }
        // Dispatches only when the key is registered and the response equals the stored stream.
        // The return value tells the repository whether it was consumed. Unlike
        // notifyCallbackSuccess, this does not copy data into the stored stream.
        DomainStreamDecotator decotator = findStreamDecotator(object.getKeyValue());
        if (null != decotator && decotator.equals(object)) {
            dispatchSuccess(decotator, object);
            return true;
        }

        return false;
    }

    @Override
    public void onAnewRequest() {
        if (mIsLogOpen)
            QuoteLog.i(TAG, "onAnewRequest");
        // Requests every registered key again using its stored stream; anewRequest clones it once
        // more before passing it on.
        for (Iterator<DomainStreamDecotator> it = mStreamMap.values().iterator(); it.hasNext(); ) {
            DomainStreamDecotator decotator = it.next();
            DomainModelStream stream = getStreamOf(decotator);
             anewRequest(stream.clone());
        }
    }

    private DomainStreamDecotator findStreamDecotator(String key) {
        DomainStreamDecotator decotator = mStreamMap.get(key);
        return decotator;
    }

    /**
     * The first registration stores the given stream object itself. Later ones copy its data into
     * the stream already stored, so that first object stays the key's stored stream. The callback
     * is added in both cases, and the stored stream is returned.
     */
    private DomainModelStream registerStream(DomainModelStream stream, DomainModelCallback callback) {
        if(mIsLogOpen) {
            QuoteLog.i(TAG,"registerStream stream keyValue = " + stream.getKeyValue());
        }
        String key = stream.getKeyValue();
        DomainStreamDecotator decotator = findStreamDecotator(key);
        if (null == decotator) {
            decotator = new DomainStreamDecotator(stream);
            mStreamMap.put(key, decotator);
        } else {
            DomainModelStream streamOfDecotator = getStreamOf(decotator);
            streamOfDecotator.copyData(stream);
        }
        // In log mode the stored stream's trace is reset and begins with a "register" node.
        if (mIsLogOpen) {
            DomainModelStream streamOfDecotator = getStreamOf(decotator);
            streamOfDecotator.cleanTimeLinkMap();
            streamOfDecotator.putTimeLinkNode(System.currentTimeMillis(), "register");
        }
        registerCallbackOf(decotator, callback);

        return getStreamOf(decotator);
    }

    private DomainModelStream unRegisterStream(DomainModelStream stream, DomainModelCallback callback) {
        if (mIsLogOpen) {
            QuoteLog.i(TAG,"unRegisterStream stream = " + stream.getClass());
        }
        return unRegisterStream(stream.getKeyValue(), callback);
    }

    /**
     * Returns the stored stream even if the callback was not found, and null only when the key is
     * unknown.
     */
    private DomainModelStream unRegisterStream(String key, DomainModelCallback callback) {
        if (mIsLogOpen) {
            QuoteLog.i(TAG,"unRegisterStream keyValue = " + key);
        }
        DomainStreamDecotator decotator = findStreamDecotator(key);

        if (null != decotator) {
            //unregister callback
            boolean ret = unregisterCallbackOf(decotator, callback);
            if (mIsLogOpen) {
                QuoteLog.i(TAG, "unregister callback result = " + ret);
            }
            // Teardown requires both that this removal succeeded and that it left the list empty,
            // so failing to remove a callback never frees a key.
            if (ret && !hasCallbacks(decotator)) {
                if (mIsLogOpen) {
                    QuoteLog.i(TAG, "unRegisterStream release");
                }
                // The entry leaves the map before its timer stops, so a tick that is already
                // running finds no entry when it later looks up the key.
                mStreamMap.remove(key);

                if (null != getTimerObjectOf(decotator))
                    mTimer.stopTimer(getTimerObjectOf(decotator));

                assignTimerObject(decotator, null);

                // The repository request for the key is cancelled only when no callbacks remain
                // registered on it.
                if (null != mRepository)
                    mRepository.cancelRequest(getStreamOf(decotator));
            }

            if (mIsLogOpen) {
                QuoteLog.i(TAG, "unResigister success");
            }

            return getStreamOf(decotator);
        } else {
            if (mIsLogOpen) {
                QuoteLog.i(TAG, key + " not found");
            }
            return null;
        }
    }

    /**
     * The static helpers below call straight through to the decorator. notifyError and
     * dispatchSuccess need a non-null decorator.
     */
    private static void assignTimerObject(DomainStreamDecotator decotator, Object timerObject) {
        decotator.setTimerObject(timerObject);
    }

    private static DomainModelStream getStreamOf(DomainStreamDecotator decotator) {
        return decotator.getStream();
    }

    private static Object getTimerObjectOf(DomainStreamDecotator decotator) {
        return decotator.getTimerObject();
    }

    private static boolean hasCallback(DomainStreamDecotator decotator, DomainModelCallback callback) {
        return decotator.isContainCallback(callback);
    }

    private static boolean hasCallbacks(DomainStreamDecotator decotator) {
        return decotator.isUsable();
    }

    private static void notifyError(DomainStreamDecotator decotator,
                                    String type,
                                    int errorCode,
                                    String errorMsg) {
        decotator.notifyCallbackError(type, errorCode, errorMsg);
    }

    private static void dispatchSuccess(DomainStreamDecotator decotator, DomainModelStream stream) {
        decotator.notifyCallbackSuccess(stream);
    }

    private static boolean unregisterCallbackOf(DomainStreamDecotator decotator, DomainModelCallback callback) {
        return decotator.unregisterCallback(callback);
    }

    private static boolean registerCallbackOf(DomainStreamDecotator decotator, DomainModelCallback callback) {
        return decotator.registerCallback(callback);
    }
}
