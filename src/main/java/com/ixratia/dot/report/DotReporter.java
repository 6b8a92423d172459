/*
 * Records user tracking events as JSON rows and uploads them in batches. Each dot method builds an
 * object with time, source, event and an eventParam of contentType and contentId, saves it through
 * DotRecord, then calls uploadPending. uploadPending restarts a five-second timer on each call.
 * When the timer fires and twenty or more rows are stored, all of them are sent as one JSON array
 * and deleted by id once the server accepts them. Below that threshold, or after a failed send,
 * rows stay in the table until a later event triggers another check.
 */
package com.ixratia.dot.report;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.dot.event.ContentTypeMapper;
import com.ixratia.dot.event.DotEventType;
import com.ixratia.dot.event.DotRecord;
import com.ixratia.dot.event.DotSource;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class DotReporter {

    private static volatile DotReporter instance;

    /**
     * Lazy singleton with double-checked locking; the volatile field makes a fully built instance
     * visible to threads that skip the lock.
     */
    public static DotReporter getInstance() {
        if (instance == null) {
            synchronized (DotReporter.class) {
                if (instance == null) {
                    instance = new DotReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Builds and saves the record on the calling thread, with source fixed to detailSource.
     */
    public void dotDetail(@DotEventType.EventName String eventName, @ContentTypeMapper.ContentType String contentType, String contentId) {
        JSONObject paramObj = new JSONObject();
        try {
            JSONObject eParam = new JSONObject();
            eParam.put("contentType", contentType);
            eParam.put("contentId", contentId);

            // time is the device clock in milliseconds, not corrected by AuthInterceptor's server
            // offset.
            paramObj.put("time", System.currentTimeMillis());
            paramObj.put("source", DotSource.detailSource);
            paramObj.put("event", eventName);
            paramObj.put("eventParam", eParam);

        } catch (Exception e) {
            e.printStackTrace();
        }
        DotRecord.save(DotRecord.build(paramObj.toString()));
        uploadPending();
    }

    /**
     * Same record shape as dotDetail, but with event fixed to click and the source supplied by the
     * caller; it also runs on the calling thread.
     */
    public void dotClick(@ContentTypeMapper.ContentType String contentType, String contentId, String source) {
        JSONObject paramObj = new JSONObject();
        try {
            JSONObject eParam = new JSONObject();
            eParam.put("contentType", contentType);
            eParam.put("contentId", contentId);

            paramObj.put("time", System.currentTimeMillis());
            paramObj.put("source", source);
            paramObj.put("event", DotEventType.clickEvent);
            paramObj.put("eventParam", eParam);

        } catch (Exception e) {
            e.printStackTrace();
        }
        DotRecord.save(DotRecord.build(paramObj.toString()));
        uploadPending();
    }

    /**
     * Moves the work off the caller's thread: the pair is emitted on the computation scheduler and
     * onHandleSuccess runs on the io scheduler, where the JSON is built and saved. Source is fixed
     * to recommend and event to show.
     */
    public void dotShow(@ContentTypeMapper.ContentType String contentType, String contentId) {
        Observable.just(new Pair<>(contentType, contentId))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<Pair>() {
                    @Override
                    protected void onHandleSuccess(Pair aPair) {
                        JSONObject paramObj = new JSONObject();
                        try {
                            JSONObject eParam = new JSONObject();
                            eParam.put("contentType", aPair.first);
                            eParam.put("contentId", aPair.second);

                            paramObj.put("time", System.currentTimeMillis());
                            paramObj.put("source", "recommend");
                            paramObj.put("event", DotEventType.showEvent);
                            paramObj.put("eventParam", eParam);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DotRecord.save(DotRecord.build(paramObj.toString()));
                        uploadPending();
                    }

                    @Override
                    protected boolean interceptError(Throwable e) {
                        return false;
                    }
                });
    }

    /**
     * The pending delayed check; it is replaced on each uploadPending call under that method's
     * lock.
     */
    Subscription submitSubscription;

    // 延迟 5 秒，积累满 20 条后批量上报
    private synchronized void uploadPending() {
        // Cancelling the previous timer makes this a debounce: events at 0, 2 and 4 seconds
        // produce a single check at 9 seconds, not three.
        if (submitSubscription != null && !submitSubscription.isUnsubscribed()) {
            submitSubscription.unsubscribe();
        }

        // The emission arrives five seconds later, and the count, query and upload then run on the
        // io scheduler.
        submitSubscription = Observable.just("")
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onHandleSuccess(Object o) {
                        final long recordCount = DotRecord.queryCount();
                        // With 19 stored rows nothing is sent; they wait until a later event
                        // schedules a check that finds at least 20.
                        if (recordCount >= 20) {
                            List<DotRecord> records = DotRecord.queryAll();
                            if (StringUtils.notEmpty(records)) {
                                // ids and dataArray are filled in the same order from the same
                                // list, so the ids deleted later match exactly the rows sent. Rows
                                // saved after queryAll remain for the next batch.
                                Object[] ids = new Object[records.size()];
                                JSONArray dataArray = new JSONArray();
                                for (int i = 0; i < ids.length; i++) {
                                    ids[i] = records.get(i).rowId;
                                    dataArray.add(JSONObject.parseObject(records.get(i).info));
                                }
                                // The whole batch goes as one JSON array string in a single
                                // request.
                                ApiClient.getDotAPI().sendDotData(dataArray.toJSONString())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new ApiSubscriber<ApiResponse<Object>>() {
                                            @Override
                                            protected void onHandleSuccess(ApiResponse<Object> objectApiResponse) {
                                                // Rows are removed only after a successful response;
                                                // on error nothing is deleted and the rows remain
                                                // for a later batch.
                                                DotRecord.delete(ids);
                                            }

                                            @Override
                                            protected void onHandleError(Throwable e, boolean handled) {
                                            }

                                            @Override
                                            protected boolean interceptError(Throwable e) {
                                                return false;
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    protected boolean interceptError(Throwable e) {
                        return false;
                    }
                });
    }
}
