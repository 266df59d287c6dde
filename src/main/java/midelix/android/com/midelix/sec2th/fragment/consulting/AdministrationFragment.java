/*
 * Lists the babies linked to the current user and lets the user add a baby (looked up by phone
 * number, then bound) or remove one, all through AdministrationPresenter, whose notify callbacks
 * change the shared list mAdministrationBabyList that backs the adapter. onCreateView creates the
 * presenter, then initView, initData, initListener and refreshLoading, in that order, because each
 * later step uses views or the presenter set up earlier. The add popup and the delete popup share
 * the popupWindow field, and the isShowing guard lets only one of them be open at a time. Phone
 * lookup results collect in mSelectBabyList, and the chosen result sits in administrationBabyBean
 * until a bind succeeds.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.AdministrationBabyBean;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.adapter.AdministrationAdapter;
import midelix.android.com.midelix.sec2th.adapter.SelectBabyAdapter;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.BabyRoutineActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.AdministrationPresenter;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AdministrationFragment extends BaseFragment implements CommonPopupWindow.ViewInterface, AdministrationPresenter.AdministrationUI, View.OnClickListener {

    private AdministrationPresenter administrationPresenter;
    private String userId;
    private EditText mPhone_et;
    private RecyclerView rv;
    private RecyclerView rv1;
    /**
     * Holds whichever of the add or delete popups was built last; both show methods return early
     * while it is showing.
     */
    private CommonPopupWindow popupWindow;
    private CommonPopupWindow selectPopupWindow;
    private AdministrationAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private View view;
    private LinearLayout ll;
    /**
     * Index of the row whose child view was last clicked; both the delete popup title and the
     * removal in notifyDeleteUserBaby read it.
     */
    private int selectPosition;
    private final String TAG = "AdministrationFragment";
    public static AdministrationFragment newInstance() {
        return new AdministrationFragment();
    }
    private ImageView arrow_tv;
    /**
     * The same list object is passed to the adapter in initData, so appending to it and notifying
     * the adapter is enough to update the rows.
     */
    private List<AdministrationBabyBean> mAdministrationBabyList = new ArrayList<>();
    /**
     * Babies found by the phone lookup during the current add session; it is cleared when the add
     * popup is dismissed.
     */
    private List<AdministrationBabyBean> mSelectBabyList = new ArrayList<>();
    /**
     * Bean that the confirm button binds: it is the first lookup result, or the row picked in the
     * drop-down.
     */
    private AdministrationBabyBean administrationBabyBean;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must exist before initData, which requests the list through it.
        administrationPresenter=new AdministrationPresenter(getActivity(),this);
        view = inflater.inflate(R.layout.fragment_administration, container, false);
        Log.e(TAG, "onCreateView: " );
        initView();
        initData();
        initListener();
        // Runs after initView, which assigns refreshLayout.
        refreshLoading();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated: " );
    }

    private void initListener() {
        view.findViewById(R.id.add_ll).setOnClickListener(this);

        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSimpleItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int postion) {
                // Stored before the switch so the delete popup and its callback can later find
                // which row to use.
                selectPosition=postion;
                    switch (view.getId()) {
                        case R.id.delete_rl:
                            Log.e(TAG, " delete_btn");
                            showDeleteBaby();
                            break;
                        case R.id.receivingOrders_tv:
                            Log.e(TAG, "receivingOrders_tv: ");
                            // The birth date is multiplied by 1000L, which treats it as seconds
                            // and gives milliseconds in long arithmetic; for example 1600000000
                            // becomes 1600000000000. It is then formatted as yyyy-MM-dd and passed
                            // to the age tool.
                            startActivity(new Intent(getActivity(),BabyRoutineActivity.class)
                                    .putExtra("babyId",String.valueOf(mAdministrationBabyList.get(postion).getBabyId()))
                                    .putExtra("filepath",mAdministrationBabyList.get(postion).getFilepath())
                                    .putExtra("sex",mAdministrationBabyList.get(postion).getSex())
                                    .putExtra("babyName",mAdministrationBabyList.get(postion).getBabyName())
                                    .putExtra("birthday","月龄："+BirthdayToAgeTool.getAgeByBirth(TimeUtils.formatTime(mAdministrationBabyList.get(postion).getBirthDate()*1000L,"yyyy-MM-dd")))
                            );
                            break;
                    }

            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshLoading() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Ends the header animation after one second whether or not the request has
                // answered yet.
                refreshlayout.finishRefresh(1000);
                Log.e(TAG, "onRefresh: " );
                // Cleared first because notifySelectUserBabyList appends; without this every pull
                // would duplicate the rows.
                mAdministrationBabyList.clear();
                administrationPresenter.selectUserBabyList(userId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load more fetches nothing and only closes the footer after one second, since the
                // list is loaded in a single request.
                refreshlayout.finishLoadMore(1000);
                Log.e(TAG, "onLoadMore: " );
            }
        });
    }

    private void initData() {
        // The user id is read once here and reused by refresh, bind and delete.
        userId = UserInfoManager.getInstance().getUserId();
        mAdministrationBabyList.clear();
        administrationPresenter.selectUserBabyList(userId);
        // The adapter wraps the same list the response is appended to, so it still shows rows that
        // arrive after it is created.
        adapter=new AdministrationAdapter(mAdministrationBabyList);
        rv.setAdapter(adapter);

    }

    private void initView() {
        refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        rv=(RecyclerView)view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll=(LinearLayout)view.findViewById(R.id.ll);
    }

    @Override public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop" );
    }


    @Override public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume " );
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause:" );
    }

    @SuppressLint("SetTextI18n")
    public void showSelectBaby( List<AdministrationBabyBean> administrationBabyBeanList) {
        Log.e(TAG, "showSelectBaby:进来了 " );
        // A second call while the drop-down is open does nothing, so the drop-down is never
        // stacked.
        if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
            return;
        }
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.pop_selectbaby,null);
        rv1=(RecyclerView)view.findViewById(R.id.rv);
        rv1.setLayoutManager(new LinearLayoutManager(getActivity()));
        SelectBabyAdapter adapter=new SelectBabyAdapter(administrationBabyBeanList);
        rv1.setAdapter(adapter);
        rv1.addOnItemTouchListener(new OnItemClickListener() {
            @Override public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                Log.e(TAG, "onSimpleItemClick: " +position );
                // Picking a row makes that bean the bind target and puts its name in the field, so
                // the confirm button's name match then succeeds.
                administrationBabyBean=administrationBabyBeanList.get(position);
                mPhone_et.setText(administrationBabyBean.getBabyName());
                selectPopupWindow.dismiss();
            }
        });

        CommonUtil.measureWidthAndHeight(view);
        selectPopupWindow=new CommonPopupWindow.Builder(getActivity())
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .create();
        // The drop-down is anchored under the input field of the add popup.
        selectPopupWindow.showAsDropDown(mPhone_et, 0,0, Gravity.CENTER);

    }
    @SuppressLint("SetTextI18n")
    public void showAddBaby() {
        // Returns early if either the add or the delete popup is still open, because both use this
        // field.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.pop_addbaby,null);
        arrow_tv =(ImageView) view.findViewById(R.id.arrow_tv);
        mPhone_et =(EditText) view.findViewById(R.id.phone_et);

        // The arrow only appears after a lookup, and it reopens the drop-down built by
        // showSelectBaby.
        arrow_tv.findViewById(R.id.arrow_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPopupWindow.showAsDropDown(mPhone_et, 0,0, Gravity.CENTER);
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: 确认"+mPhone_et.getText().toString().trim() );
                //输入内容与已查到的宝宝名相同则直接绑定，否则按手机号查询
                boolean isHave = mSelectBabyList .stream().filter(bean -> bean.getBabyName().equals(mPhone_et.getText().toString().trim()))
                        .findAny().isPresent();
                Log.e(TAG, "onClick:是否有 "+isHave);
                if (isHave){
                    // The id comes from administrationBabyBean, not from the element that matched
                    // the text, so the bound baby is the one last picked or the first result.
                    administrationPresenter.bindingUserBaby(String.valueOf(administrationBabyBean.getBabyId()),userId);
                }else {
                    // Any text not matching a found name is sent as a phone number; results come
                    // back in notifySelectBabyPhone.
                    administrationPresenter.selectBabyPhone(mPhone_et.getText().toString().trim());
                }


            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: 取消");
                popupWindow.dismiss();
            }
        });

        // Measuring first gives the popup height the content's measured height, not the full
        // screen.
        CommonUtil.measureWidthAndHeight(view);
         popupWindow =new CommonPopupWindow.Builder(getActivity())
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(this)
                .create();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e(TAG, "onDismiss: 解除添加宝宝弹窗口");
                // Dropping the lookup results means a later add session starts with nothing to
                // match and queries by phone again.
                mSelectBabyList.clear();
            }
        });
        // Centered over the activity's content root rather than anchored to a row.
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.CENTER,0,0);
    }
    public void showDeleteBaby() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.pop_deletebaby,null);

        ((TextView)view.findViewById(R.id.title_tv)).setText("是否确认删除"+mAdministrationBabyList.get(selectPosition).getBabyName()+"宝宝？");

        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is removed only in notifyDeleteUserBaby once the presenter reports back.
                administrationPresenter.deleteUserBaby(String.valueOf(mAdministrationBabyList.get(selectPosition).getBabyId()),userId);

            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: 取消");

               popupWindow.dismiss();
            }
        });
        CommonUtil.measureWidthAndHeight(view);
         popupWindow =new CommonPopupWindow.Builder(getActivity())
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.CENTER,0,0);
    }

    @Override
    public void getChildView(View view, int layoutResId) {

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void notifySelectUserBabyList(List<AdministrationBabyBean> administrationBabyBeanList) {
        Log.e(TAG, "notifySelectUserBabyList: "+administrationBabyBeanList.toString() );
        // Appends rather than replaces, which is why each request is preceded by clearing the
        // list.
        mAdministrationBabyList.addAll(administrationBabyBeanList);
        adapter.setNewData(mAdministrationBabyList);
        // ll acts as the empty view: it is visible only when no babies are linked.
        if (mAdministrationBabyList.size()==0){
            ll.setVisibility(View.VISIBLE);
        }else {
            ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifySelectBabyPhone(List<AdministrationBabyBean> administrationBabyBeanList) {
        // Results are ignored when the add popup has never been built or is no longer attached,
        // or when the lookup returns nothing.
        if (mPhone_et!=null&&mPhone_et.isAttachedToWindow()&&administrationBabyBeanList.size()>0){
            // Results are added to any earlier results of the same add session.
            mSelectBabyList.addAll(administrationBabyBeanList);
            administrationBabyBean=administrationBabyBeanList.get(0);
            arrow_tv.setVisibility(View.VISIBLE);
            mPhone_et.setText(administrationBabyBean.getBabyName());
            // Removing the key listener stops typing in the field, so its text stays a name from
            // the results and the confirm button binds instead of querying again.
            mPhone_et.setKeyListener(null);
            showSelectBaby(administrationBabyBeanList);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void notifyBindingUserBaby(String msg) {
        ToastTool.shToast(msg);
        // Only this exact message changes the list; any other message is just toasted.
        if (msg.equals("成功")){
            // The bound bean is added locally instead of reloading, so the list here can never be
            // empty and ll is hidden.
            mAdministrationBabyList.add(administrationBabyBean);
            adapter.notifyDataSetChanged();
            if (mAdministrationBabyList.size()==0){
                ll.setVisibility(View.VISIBLE);
            }else {
                ll.setVisibility(View.GONE);
            }
            // Both popups are closed since binding completes the add session; closing popupWindow
            // also clears mSelectBabyList.
            selectPopupWindow.dismiss();
            popupWindow.dismiss();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void notifyDeleteUserBaby(String msg) {
        ToastTool.shToast(msg);
        if (msg.equals("成功")){

            // Removes by index, relying on selectPosition still pointing at the row whose delete
            // popup was confirmed.
            mAdministrationBabyList.remove(selectPosition);
            adapter.notifyDataSetChanged();
            if (mAdministrationBabyList.size()==0){
                ll.setVisibility(View.VISIBLE);
            }else {
                ll.setVisibility(View.GONE);
            }
            popupWindow.dismiss();
        }
    }

    @Override
    public void notifySaveOperateError(String errorMsg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the add button is handled here; popup buttons have their own listeners.
            case R.id.add_ll:
                showAddBaby();
                break;
        }
    }
}
