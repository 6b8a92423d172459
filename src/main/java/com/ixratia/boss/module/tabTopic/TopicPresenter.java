/*
 * Builds topic feed requests with cursor paging and turns each response into list items. The
 * cursor from each response is sent back with the next request, and the has-next flag is passed to
 * the view.
 */
package com.ixratia.boss.module.tabTopic;


import com.ixratia.boss.base.list.fragment.BaseListPresenter;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.topic.TopicInfo;
import com.ixratia.boss.module.HasNextPageSetter;
import com.ixratia.api.service.ApiClient;

import java.util.List;

import rx.Observable;

class TopicPresenter extends BaseListPresenter<TopicInfo, TopicInfo.TopicListInfo> {

    /**
     * Holds the cursor from the last response's pageCallback and is reset to empty on refresh so
     * the feed starts over.
     */
    private String pageToken;
    private HasNextPageSetter view;

    TopicPresenter(HasNextPageSetter view) {
        this.view = view;
    }

    @Override protected Observable<ApiResponse<TopicInfo>> createRequest(boolean refresh) {
        if (refresh) {
            pageToken = "";
        }
        // The values 1001, 1 and 20 are sent unchanged on every call; the fourth argument is 0 for
        // a refresh and 1 for a load-more.
        return ApiClient.getTopicApi().feedTopic(1001, 1, 20,
                refresh ? 0 : 1, pageToken);
    }

    @Override protected void bindItems(List<TopicInfo.TopicListInfo> items, boolean refresh) {
    }

    @Override protected List<TopicInfo.TopicListInfo> parseResponse(TopicInfo topicInfo) {
        List<TopicInfo.TopicListInfo> list = topicInfo.getTopicList();
        pageToken = topicInfo.pageCallback;
        // hasNextPage is an int, and only the value 1 means more pages; any other value ends
        // paging.
        boolean hasNext = 1 == topicInfo.hasNextPage;
        view.setHasNextPage(hasNext);
        return list;
    }
}
