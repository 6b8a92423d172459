/*
 * Topic list row that fills its title, cover and tag image only when itemType is 5000 and
 * templateType is 3. The route is stored on the item view for the click listener passed to the
 * base constructor.
 */
package com.ixratia.boss.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.TemplateMaterialInfo;
import com.ixratia.boss.entity.topic.TopicInfo;
import com.ixratia.boss.utils.ImageLoader;

public class TopicHolder extends BaseViewHolder<TopicInfo.TopicListInfo> {

    @BindView(R.id.iv_topic_cover)
    ImageView iv_topic_cover;
    @BindView(R.id.img_tag_topic)
    ImageView img_tag_topic;
    @BindView(R.id.tv_topic_name)
    TextView tv_topic_name;

    public TopicHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.item_monographic, parent, listener);
    }


    @Override
    public void bind(TopicInfo.TopicListInfo obj, int position) {
        // Items without template material return before anything is set, so the views keep what an
        // earlier bind left.
        if (obj == null || obj.getTemplateMaterial() == null) return;
        // Stored under R.id.ll_topic_item so the shared click listener can read the route.
        itemView.setTag(R.id.ll_topic_item, obj.route);

        // For other item or template types only the route tag is set; the text, cover and tag keep
        // what an earlier bind left.
        if (5000 == obj.itemType) {
            TemplateMaterialInfo materialInfo = obj.getTemplateMaterial();
            if (3 == materialInfo.templateType) {
                tv_topic_name.setText(materialInfo.categoryTitle);
                ImageLoader.instance().disCropRound(context, materialInfo.categoryImage, iv_topic_cover, true);
                // markType values 1 to 4 each pick a tag drawable and make it visible; any other
                // value hides the tag.
                switch (materialInfo.markType) {
                    case 1:
                        img_tag_topic.setImageResource(R.drawable.tag_topic_hot);
                        img_tag_topic.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        img_tag_topic.setImageResource(R.drawable.tag_topic_drycargo);
                        img_tag_topic.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        img_tag_topic.setImageResource(R.drawable.tag_topic_skill);
                        img_tag_topic.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        img_tag_topic.setImageResource(R.drawable.tag_topic_opportunity);
                        img_tag_topic.setVisibility(View.VISIBLE);
                        break;
                    default:
                        img_tag_topic.setVisibility(View.GONE);
                }
            }
        }
    }
}
