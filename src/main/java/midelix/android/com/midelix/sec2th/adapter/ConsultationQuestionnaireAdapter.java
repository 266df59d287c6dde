/*
 * Shows the options of one question as checkboxes and keeps which ones are ticked per position in
 * mBooleanArray rather than in the views, so every bind restores the state of a recycled row. For
 * each question, the screen calls isSingleSelection to set single or multiple choice and a
 * comma-separated list of option texts to pre-tick. Clicks update mBooleanArray, and in single
 * mode a click clears everything first. getAllSelect turns the recorded positions back into option
 * strings.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.QuestionnaireBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultationQuestionnaireAdapter extends RecyclerView.Adapter<ConsultationQuestionnaireAdapter.ViewHolder> {
    private Context context;
    private String TAG = "ConsultationQuestionnaireAdapter";
    private List<String> contentList;

    public ConsultationQuestionnaireAdapter(Context context,List<String> contentList ,List<QuestionnaireBean> questionnaireList){
        this.context = context;
        this.contentList = contentList;
        this.questionnaireList = questionnaireList;
    }

    private List<QuestionnaireBean> questionnaireList;
    /**
     * Holds the selection state keyed by adapter position, and a position with no entry counts as
     * unchecked.
     */
    private SparseBooleanArray mBooleanArray=new SparseBooleanArray();

    public SparseArray<CheckBox> listBox = new SparseArray<>();

    private  Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    private boolean isSingle;//是否是单选

    /**
     * Holds comma-separated option texts that are split on every bind, so it has to be set through
     * isSingleSelection before the first bind.
     */
    private String number;




    /**
     * isChoice is cleared by setAllClearSelect, so the next bind of a matching answer in number
     * does not re-select it; a new question sets it again.
     */
    private boolean isChoice = true;

    /**
     * 是否是单选
     * @param isSingle
     */
    public void isSingleSelection(boolean isSingle, String number){
        // The clear and the reset happen before the rebind that notifyDataSetChanged queues, so
        // the new question starts with only the options listed in number ticked.
        this.isSingle = isSingle;
        this.number = number;
        notifyDataSetChanged();
        mBooleanArray.clear();//每次换题清除以前选中的内容
        isChoice = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取子项布局view
        View view = LayoutInflater.from(context).inflate(R.layout.item_choice,parent,false);
        //实例化viewHolder
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.itemView.setTag(position);
        
        holder.content_tv.setText(contentList.get(position));
        // The box is first set from the stored state, because the holder may still show the tick
        // of another position.
        SetSelectedState(holder.choiceBox_cb,mBooleanArray.get(position,false));


        // An option whose text equals one entry of number, such as "B" in "A,B", is ticked. While
        // isChoice is set, it is also recorded so that getAllSelect returns it.
        String s[] = number.split(",");
        for (int i = 0; i < s.length; i++) {
            if(s[i].equals(contentList.get(position))){
                holder.choiceBox_cb.setChecked(true);
                // This replaces the tick set just above with the stored value, and falls back to
                // true only when the position has no entry yet, so an option the user unticked
                // stays unticked.
                SetSelectedState(holder.choiceBox_cb,mBooleanArray.get(position,true));
                if(isChoice) {
                    setItemChecked(position,true);
                }
            }
        }

        holder.choiceBox_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG,"onClick:点击了条目 "+position);
                // In single mode every option is cleared first, which also stops the pre-ticking
                // from number. The clicked option is then ticked, or left cleared if it was
                // already ticked. In multiple mode the click only flips its own position.
                if(isSingle){
                    if(isItemChecked(position)){
                        setAllClearSelect();
                        setItemChecked(position,false);
                    }else {
                        setAllClearSelect();
                        setItemChecked(position,true);
                    }
                }else {
                    if(isItemChecked(position)){
                        setItemChecked(position,false);
                    }else {
                        setItemChecked(position,true);
                    }
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * 设置复选框的选中状态
     * @param checkBox
     * @param type
     */
    public void SetSelectedState(CheckBox checkBox, boolean type){
        checkBox.setChecked(type);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox choiceBox_cb;
        private final TextView content_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            choiceBox_cb = itemView.findViewById(R.id.choiceBox_cb);
            content_tv = itemView.findViewById(R.id.content_tv);
        }

    }

    /**
     * 从数据集中返回选中的项
     *
     * @return
     */
    public List<String> getAllSelect() {
        Log.e(TAG,"getAllSelect: "+mBooleanArray.toString());
        List<String> selectList = new ArrayList();
        for (int i = 0; i < contentList.size(); i++) {
            if (isItemChecked(i)) {
                selectList.add(contentList.get(i));
            }
        }
        return selectList;
    }

    /**
     * 清除所有选中
     */
    public void setAllClearSelect(){
        isChoice = false;
        for (int i = 0; i < contentList.size(); i++) {
            setItemChecked(i,false);
        }
        // The refresh rebinds every row so the visible checkboxes match the cleared state.
        notifyDataSetChanged();

    }

    /**
     * 根据位置判断条目是否选中
     *
     * @param position
     * @return
     */
    private boolean isItemChecked(int position) {
        // SparseBooleanArray returns false for a position that was never put, so untouched options
        // count as unselected.
        return mBooleanArray.get(position);
    }

    /**
     * 根据位置设置条目的选中状态
     *
     * @param position
     */
    private void setItemChecked(int position, boolean isChecked) {
        mBooleanArray.put(position, isChecked);
    }
}
