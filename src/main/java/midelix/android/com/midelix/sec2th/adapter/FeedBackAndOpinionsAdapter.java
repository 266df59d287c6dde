/*
 * Shows feedback entries, each with a category label, its content, its date, up to three images
 * from a comma-separated URL string and, when there is a reply, a reply that can be collapsed or
 * expanded. The expanded state is not stored per item: clickTrueNumber and clickFalseNumber record
 * one row position and whether it is open, then rebind every row. Each bind measures the reply
 * with a one-shot pre-draw listener and then shows either launch_tv or stow_tv.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.FeedbackAndOpinionsBean;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.List;

public class FeedBackAndOpinionsAdapter extends BaseQuickAdapter<FeedbackAndOpinionsBean, BaseViewHolder> {

    private int number;
    /**
     * Together, isClick and clickNUmber describe the one row whose reply was toggled, giving its
     * layout position and whether it is expanded; every other row is drawn collapsed.
     */
    private boolean isClick;
    private int clickNUmber;

    public FeedBackAndOpinionsAdapter(List<FeedbackAndOpinionsBean> data) {
        super(R.layout.item_feedbackandopinions, data);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each position its own view type, so a holder is reused only
        // for the same position.
        number = position;
        return position;
    }

    /**
     * 可以收起
     * @param number
     */
    public void clickTrueNumber(int number){
        // Marks row number as expanded; the rebind then shows all of its reply lines and stow_tv.
        isClick = true;
        clickNUmber = number;
        notifyDataSetChanged();
    }
    /**
     * 可以展开
     * @param number
     */
    public void clickFalseNumber(int number){
        // Marks row number as collapsed, so it is drawn the same way as every other row.
        isClick = false;
        clickNUmber = number;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackAndOpinionsBean item) {
        // Types 1 to 6 map to fixed labels; any other type leaves problem_tv as it was.
        switch (item.getType()){
            case 1:   //1：体验问题；2：订单问题；3：交易问题；4：支付问题；5：社区问题；6：其他
                helper.setText(R.id.problem_tv,"体验问题");
                break;
            case 2:
                helper.setText(R.id.problem_tv,"订单问题");
                break;
            case 3:
                helper.setText(R.id.problem_tv,"交易问题");
                break;
            case 4:
                helper.setText(R.id.problem_tv,"支付问题");
                break;
            case 5:
                helper.setText(R.id.problem_tv,"社区问题");
                break;
            case 6:
                helper.setText(R.id.problem_tv,"其他");
                break;
        }
        helper.setText(R.id.questionAnswer_tv,item.getContent());

        helper.setText(R.id.dateTime_tv, TimeUtils.DateFromSeconds2(String.valueOf(item.getCreateTime())));

        // An empty URL string hides the image area. Otherwise the string is split on commas, so
        // "a,b" shows picture1_iv and picture2_iv and hides picture3_iv.
        if(item.getUrl().equals("")){
            helper.setGone(R.id.ll,false);
        }else {
            helper.setGone(R.id.ll,true);
            String []url = item.getUrl().split(",");
            // Each size branch sets the visibility of all three pictures and registers clicks only
            // on the pictures it shows.
            if(url.length == 1){
                //加载图片
                helper.addOnClickListener(R.id.picture1_iv);
                helper.setGone(R.id.picture1_iv,true);
                Glide.with(mContext)
                        .load(url[0])
                        .into((ImageView) helper.getView(R.id.picture1_iv));
                helper.setGone(R.id.picture2_iv,false);
                helper.setGone(R.id.picture3_iv,false);
            }
            if(url.length == 2){
                //加载图片
                helper.addOnClickListener(R.id.picture1_iv);
                helper.addOnClickListener(R.id.picture2_iv);
                helper.setGone(R.id.picture1_iv,true);
                helper.setGone(R.id.picture2_iv,true);
                helper.setGone(R.id.picture3_iv,false);
                Glide.with(mContext)
                        .load(url[0])
                        .into((ImageView) helper.getView(R.id.picture1_iv));


                Glide.with(mContext)
                        .load(url[1])
                        .into((ImageView) helper.getView(R.id.picture2_iv));
            }
            if(url.length == 3){

                helper.addOnClickListener(R.id.picture1_iv);
                helper.addOnClickListener(R.id.picture2_iv);
                helper.addOnClickListener(R.id.picture3_iv);

                helper.setGone(R.id.picture1_iv,true);
                helper.setGone(R.id.picture2_iv,true);
                helper.setGone(R.id.picture3_iv,true);

                Glide.with(mContext)
                        .load(url[0])
                        .into((ImageView) helper.getView(R.id.picture1_iv));

                Glide.with(mContext)
                        .load(url[1])
                        .into((ImageView) helper.getView(R.id.picture2_iv));

                Glide.with(mContext)
                        .load(url[2])
                        .into((ImageView) helper.getView(R.id.picture3_iv));
            }
        }

        // A reply counts only when it is non-null and non-empty. Its text is first set to
        // unlimited lines so that getLineCount in the listener measures the whole reply.
        if(item.getReplyContent()!=null&&!item.getReplyContent().equals("")){

            helper.addOnClickListener(R.id.launch_tv);
            helper.addOnClickListener(R.id.stow_tv);

            helper.setGone(R.id.rl1,true);
            TextView replyAnswer_tv = helper.getView(R.id.replyAnswer_tv);
            replyAnswer_tv.setText("回复："+item.getReplyContent());
            replyAnswer_tv.setMaxLines(Integer.MAX_VALUE);

            // Only the row at the stored position follows isClick. The line count is known only
            // after layout, which is why the decision waits for onPreDraw.
            if(clickNUmber == helper.getLayoutPosition()){
                replyAnswer_tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener here makes it run once per bind instead of on
                        // every frame.
                        replyAnswer_tv.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lines = replyAnswer_tv.getLineCount(); //此处可获得总的行数
                        // A one-line reply hides both toggles. A longer reply on the toggled row
                        // is shown in full with stow_tv when isClick is true, so a 4-line reply
                        // keeps maxLines at 4; when isClick is false it is cut to one line with
                        // launch_tv.
                        if (lines != 1) {
                            if(isClick){
                                helper.setGone(R.id.launch_tv,false);
                                helper.setGone(R.id.stow_tv,true);
                                replyAnswer_tv.setMaxLines(lines);
                            }else {
                                helper.setGone(R.id.launch_tv,true);
                                helper.setGone(R.id.stow_tv,false);
                                replyAnswer_tv.setMaxLines(1);
                            }
                        } else {
                            helper.setGone(R.id.launch_tv,false);
                            helper.setGone(R.id.stow_tv,false);
                        }

                        return true;
                    }
                });
            }else {
                replyAnswer_tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        replyAnswer_tv.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lines = replyAnswer_tv.getLineCount(); //此处可获得总的行数
                        // Rows other than the toggled one are always cut to one line when the
                        // reply is longer than that.
                        if (lines != 1) {
                            helper.setGone(R.id.launch_tv,true);
                            helper.setGone(R.id.stow_tv,false);
                            replyAnswer_tv.setMaxLines(1);
                        } else {
                            helper.setGone(R.id.launch_tv,false);
                            helper.setGone(R.id.stow_tv,false);
                        }

                        return true;
                    }
                });
            }
        }else {
            // Without a reply the area is hidden and the text cleared, so a recycled row shows no
            // earlier reply.
            helper.setGone(R.id.rl1,false);
            helper.setText(R.id.replyAnswer_tv,"");
        }

    }
}
