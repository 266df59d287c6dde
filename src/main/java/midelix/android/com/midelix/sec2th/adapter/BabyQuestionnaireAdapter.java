/*
 * Lists the answers of a questionnaire, where each QuestionnaireBean becomes a numbered headline
 * and an answer line. For choice topics (types 6 and 7), the answer line shows the chosen options
 * plus any note. For the item whose number is 3, it shows the date text together with an age from
 * BirthdayToAgeTool. For every other item, it shows the text as it is.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.network.app.bean.QuestionnaireBean;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.List;

public class BabyQuestionnaireAdapter extends RecyclerView.Adapter<BabyQuestionnaireAdapter.ViewHolder> {

    private Context context;
    private List<QuestionnaireBean> questionnaireList;

    public BabyQuestionnaireAdapter(Context context, List<QuestionnaireBean> questionnaireList){
        this.context = context;
        this.questionnaireList = questionnaireList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取子项布局view
        View view = LayoutInflater.from(context).inflate(R.layout.item_babyquestionnaire,parent,false);
        //实例化viewHolder
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Numbering starts at 1 from the adapter position, so the third row reads "3." followed by
        // its headline.
        holder.title_tv.setText((position+1)+"."+questionnaireList.get(position).getHeadline());

        // The topic type is checked before the number, so an item of type 6 or 7 takes this branch
        // even when its number is 3.
        if(questionnaireList.get(position).getTopicType() == 6 || questionnaireList.get(position).getTopicType() == 7){
            // With an empty note only the options are shown; otherwise the note goes on a new line
            // after 备注：.
            if(questionnaireList.get(position).getText().equals("")){
                holder.content_tv.setText(questionnaireList.get(position).getMultipleChoice());
            }else {
                holder.content_tv.setText(questionnaireList.get(position).getMultipleChoice()+"\n备注："+questionnaireList.get(position).getText());
            }
            //年龄和出生日期  formatTime
        }else if(questionnaireList.get(position).getNumber() == 3){
            // The date text is converted to seconds, scaled to milliseconds, formatted again as
            // yyyy-MM-dd and then passed to getAgeByBirth, so the age is always computed from that
            // one format.
            String birthday = TimeUtils.getSecondsFromDate(questionnaireList.get(position).getText()) * 1000L + "";
            String times = TimeUtils.formatTime(Long.parseLong(birthday), "yyyy-MM-dd");
            String ageByBirth = BirthdayToAgeTool.getAgeByBirth(times);

            holder.content_tv.setText(questionnaireList.get(position).getText()+"，"+ageByBirth);
        }else {
            holder.content_tv.setText(questionnaireList.get(position).getText());
        }


    }

    @Override
    public int getItemCount() {
        return questionnaireList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title_tv;
        private final TextView content_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
        }
    }
}
