/*
 * Collects a search keyword and the distinct results found for it, so the number of results can be
 * reported once the search is complete.
 */
package com.ixratia.boss.entity.sensors;


import java.util.HashMap;

/**
 * 搜索完成所需的数据对象
 *
 */
public class SearchCompleteEvent {

    private String keyword = "";
    private HashMap<String,String> mSearchResult = new HashMap<>();

    public String getKeyword() {
        return keyword;
    }

    /**
     *
     * @param keyword 关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 添加一个搜索结果
     * @param newsId 新闻id
     * @param newsType 新闻类型
     */
    public void addSearchResult(String newsId, String newsType) {
        // The key joins id and type, so adding ("101", "news") twice counts once, while ("101",
        // "video") counts as a second result.
        mSearchResult.put(newsId + newsType, newsId);
    }

    /**
     * 获取搜索结果数量
     */
    public int getCount() {
        return mSearchResult.size();
    }
}
