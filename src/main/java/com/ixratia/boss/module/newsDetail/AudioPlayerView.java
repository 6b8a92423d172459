package com.ixratia.boss.module.newsDetail;

import com.ixratia.boss.base.list.activity.PageView;
import com.ixratia.boss.entity.AudioDetail;
import com.ixratia.boss.entity.base.CommonItem;

import java.util.List;

/**
 * The article list page as NewsDetailPresenter drives it: the page states of its list, and the
 * article's audio once the article has one.
 */
public interface AudioPlayerView extends PageView<List<CommonItem>> {

    void initAudio(AudioDetail audioDetail);
}
