package com.ixratia.boss.service;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.StationInfo;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.entity.UserBindInfo;
import com.ixratia.boss.entity.base.ResponseList;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.db.prefs.ReaderSettings;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

/**
 * Background refresh of what the app keeps between starts: the app config, the home channels and
 * the logged-in user. Like an IntentService, every start queues one action, and the actions run
 * one after another on a single worker thread.
 */
public class InitService {

    private static final String ACTION_INIT = "com.ixratia.boss.service.action.INIT";
    private static final String ACTION_USER = "com.ixratia.boss.service.action.USER";
    private static final String ACTION_FEED = "com.ixratia.boss.service.action.FEED";

    /**
     * Code of the event HomeFragment reloads its channel tabs on.
     */
    private static final int EVENT_FEEDS_CHANGED = 5003;

    /**
     * Code of the event PersonFragment redraws the user's name and avatar on.
     */
    private static final int EVENT_USER_CHANGED = 5000;

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "InitService");
        // A pending refresh must not keep the process alive.
        thread.setDaemon(true);
        return thread;
    });

    private InitService() {
    }

    /**
     * Start of the app: app config, then the channels.
     */
    public static void initStart() {
        start(ACTION_INIT);
    }

    public static void start() {
        initStart();
    }

    /**
     * Refreshes the logged-in user's profile, bindings and reference-service record.
     */
    public static void startActionUser() {
        start(ACTION_USER);
    }

    /**
     * Refreshes the home channels in the FeedInfo table.
     */
    public static void startActionFeed() {
        start(ACTION_FEED);
    }

    private static void start(final String action) {
        worker.execute(() -> onHandleAction(action));
    }

    private static void onHandleAction(String action) {
        try {
            switch (action) {
                case ACTION_INIT:
                    handleAppConfig();
                    handleFeed();
                    break;
                case ACTION_USER:
                    handleUser();
                    break;
                case ACTION_FEED:
                    handleFeed();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A failed request keeps what is stored; the next start asks again.
            e.printStackTrace();
        }
    }

    /**
     * Stores the data object of the config answer; ReaderSettings.getAppConfig parses it.
     */
    private static void handleAppConfig() throws Exception {
        ResponseBody body = ApiClient.homeApi().getAppConfig(1001, 1).toBlocking().first();
        JSONObject response = new JSONObject(body.string());
        JSONObject data = response.optJSONObject("data");
        if (response.optInt("code", -1) == 0 && data != null) {
            ReaderSettings.saveAppConfig(data.toString());
        }
    }

    /**
     * Asks for the channels of the selected station (none when the station list has no selection
     * or can't be had) and replaces the FeedInfo table with them. HomeFragment is then told to
     * reload its tabs.
     */
    private static void handleFeed() {
        StationInfo station = ApiClient.homeApi().stationList(1001, 1)
                .map(ResponseFilter.filterData())
                .map(InitService::selectedStation)
                .onErrorReturn(throwable -> null)
                .toBlocking().first();
        ResponseList.FeedInfoList feeds = ApiClient.homeApi()
                .feedList(1001, 1, station == null ? "" : station.stationId, station == null ? "" : station.stationName)
                .map(ResponseFilter.filterData())
                .toBlocking().first();
        if (StringUtils.isEmpty(feeds.subnavList)) {
            return;
        }
        FeedInfo.save(feeds.subnavList);
        EventBus.getDefault().post(new MessageEvent(EVENT_FEEDS_CHANGED));
    }

    private static StationInfo selectedStation(ResponseList.StationList stations) {
        if (stations.stationList != null) {
            for (StationInfo station : stations.stationList) {
                if (station.isSelected) {
                    return station;
                }
            }
        }
        return null;
    }

    /**
     * Nothing to do while no one is logged in.
     */
    private static void handleUser() {
        AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isLogin()) {
            return;
        }
        String userId = accountManager.getUserId();
        UserBaseInfo userInfo = ApiClient.getAccountAPI().getUserBaseInfo(userId)
                .map(ResponseFilter.filterData())
                .toBlocking().first();
        accountManager.saveUserInfo(userInfo);
        UserBindInfo bindInfo = ApiClient.getAccountAPI().getBindInfo(userId)
                .map(ResponseFilter.filterData())
                .toBlocking().first();
        accountManager.saveBindInfo(bindInfo);
        EventBus.getDefault().post(new MessageEvent(EVENT_USER_CHANGED));
        // the reference pages read the reader's institution and assistant from this record
        accountManager.saveUserCurrent(ApiClient.newsApi().getUserCurrent()
                .map(ResponseFilter.filterData())
                .toBlocking().first());
    }
}
