/*
 * Renders CounselorTopicListBean items in one of three styles, chosen by the type given to the
 * constructor, and the caller supplies the row layout. Type 1 shows a headline, a worded grade and
 * five star images lit up to the star level. Type 2 shows the headline, the text and one pre-drawn
 * rating image. Type 3 joins the headline and the text into one two-coloured string. Any other
 * type binds nothing.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.CounselorTopicListBean;

import java.util.List;

public class BabyOrderDetailsAdapter extends BaseQuickAdapter<CounselorTopicListBean, BaseViewHolder> {

    /**
     * Fixed at construction, it picks which branch of convert runs, so every row of one adapter
     * uses the same style.
     */
    private int type;
    /**
     * layoutResId must contain the views that the chosen type writes to, for example explain_tv,
     * content_tv and starLevel_iv for type 2, or only proposal_tv for type 3.
     */
    public BabyOrderDetailsAdapter(int layoutResId, List<CounselorTopicListBean> data,int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CounselorTopicListBean item) {
        // Levels outside 1 to 5 match no case, so the star views keep whatever the layout or an
        // earlier bind of a recycled holder left in them.
        int starLevel = item.getStarLevel();

        if(type == 1){
            helper.setText(R.id.title_tv,item.getHeadline());
            // Each case sets all five stars so that a recycled row keeps no stars from an earlier
            // item. Level 3, for example, sets stars1 to stars3 to the select drawable, sets
            // stars4 and stars5 to normal, and labels the row 达标.
            switch (starLevel){
                case 1:
                    helper.setText(R.id.result_tv,"较差");
                    helper.setImageResource(R.id.stars1_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars2_iv,R.drawable.bg_rating_stars_normail);
                    helper.setImageResource(R.id.stars3_iv,R.drawable.bg_rating_stars_normail);
                    helper.setImageResource(R.id.stars4_iv,R.drawable.bg_rating_stars_normail);
                    helper.setImageResource(R.id.stars5_iv,R.drawable.bg_rating_stars_normail);
                    break;
                case 2:
                    helper.setText(R.id.result_tv,"待加强");
                    helper.setImageResource(R.id.stars1_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars2_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars3_iv,R.drawable.bg_rating_stars_normail);
                    helper.setImageResource(R.id.stars4_iv,R.drawable.bg_rating_stars_normail);
                    helper.setImageResource(R.id.stars5_iv,R.drawable.bg_rating_stars_normail);
                    break;
                case 3:
                    helper.setText(R.id.result_tv,"达标");
                    helper.setImageResource(R.id.stars1_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars2_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars3_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars4_iv,R.drawable.bg_rating_stars_normail);
                    helper.setImageResource(R.id.stars5_iv,R.drawable.bg_rating_stars_normail);
                    break;
                case 4:
                    helper.setText(R.id.result_tv,"较好");
                    helper.setImageResource(R.id.stars1_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars2_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars3_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars4_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars5_iv,R.drawable.bg_rating_stars_normail);
                    break;
                case 5:
                    helper.setText(R.id.result_tv,"优秀");
                    helper.setImageResource(R.id.stars1_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars2_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars3_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars4_iv,R.drawable.bg_rating_stars_select);
                    helper.setImageResource(R.id.stars5_iv,R.drawable.bg_rating_stars_select);
                    break;
            }
        }else if(type == 2){
            // Type 2 shows the level as one image, bg_star_rating1 to bg_star_rating5, instead of
            // five star views, and sets no grade text.
            helper.setText(R.id.explain_tv,item.getHeadline());
            helper.setText(R.id.content_tv,item.getText());
            switch (starLevel){
                case 1:
                    helper.setImageResource(R.id.starLevel_iv,R.drawable.bg_star_rating1);
                    break;
                case 2:
                    helper.setImageResource(R.id.starLevel_iv,R.drawable.bg_star_rating2);
                    break;
                case 3:
                    helper.setImageResource(R.id.starLevel_iv,R.drawable.bg_star_rating3);
                    break;
                case 4:
                    helper.setImageResource(R.id.starLevel_iv,R.drawable.bg_star_rating4);
                    break;
                case 5:
                    helper.setImageResource(R.id.starLevel_iv,R.drawable.bg_star_rating5);
                    break;
            }
        }else if(type == 3){
            // The colours are applied by character offset. With headline "AB" and text "xyz", s is
            // "ABxyz", so offsets 0 to 2 get the first span and offsets 2 to 5 get the second.
            String headline = item.getHeadline();
            String  s = item.getHeadline() + item.getText();
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            // These are ARGB ints, opaque red and opaque black, so the headline stands apart from
            // the text that follows it.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF0000);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(0xFF000000);
            //四个参数
            //what就是你用什么去改变文字，上面有塞设置文字颜色的ForegroundColorSpan对象
            //start就是从那个位置开始进行改变效果
            //end就是到那个位置结束对文字的改变
            //flag决定在两端插入的文字是否沿用该效果，SPAN_EXCLUSIVE_EXCLUSIVE为两端都不沿用
            builder.setSpan(foregroundColorSpan,0,headline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span starts exactly where the first one ends, so every character of s is
            // covered by exactly one span.
            builder.setSpan(foregroundColorSpan1,headline.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The builder is passed instead of the plain string so that the spans reach the
            // TextView.
            helper.setText(R.id.proposal_tv,builder);
        }
    }
}
