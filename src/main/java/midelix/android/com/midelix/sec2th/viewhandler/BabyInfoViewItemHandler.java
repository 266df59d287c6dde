/*
 * Renders one baby-list row: handleView looks up the avatar, name and age views into fields, then
 * bindData fills them from the item's BabyInfoBean. The avatar is either loaded as a rounded image
 * from the full URL or falls back to a gender icon. The age is derived from a birth date stored as
 * epoch seconds.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.base.OpenWebUrlTool;
import midelix.android.com.midelix.common.manager.ImageLoaderManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.utils.TimeUtils;

/**
 * 宝宝信息列表 item
 */

public class BabyInfoViewItemHandler implements ISignRecyclerViewHandler<BabyInfoViewItem> {
    private ImageView iv_avatar;
    private TextView tv_baby_name;
    private TextView tv_baby_age;

    // ----------------------------------- 【life cycle】-----------------------------------------
    @Override
    public int getResId() {
        return R.layout.item_baby_list;
    }

    @Override
    public void handleView(ISignViewHolder holder, int childPosition, BabyInfoViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }
        // These fields are overwritten on every bind, so they only describe the holder currently
        // being bound, and bindData must run right after these lookups.
        iv_avatar = holder.getViewFinder().imageView(R.id.iv_avatar);
        tv_baby_name = holder.getViewFinder().textView(R.id.tv_baby_name);
        tv_baby_age = holder.getViewFinder().textView(R.id.tv_baby_age);

        bindData(holder, childPosition, data);
    }

    // -------------------------------- 【方法】-------------------------------------------

    private void bindData(ISignViewHolder holder, int childPosition, BabyInfoViewItem data) {
        if (data == null) {
            return;
        }

        BabyInfoViewItem.OnCheckItemCallback onCheckItemCallback = data.getOnCheckItemCallback();
        BabyInfoBean babyInfoBean = data.getBabyInfoBean();
        if (babyInfoBean != null) {
            // 显示图片
            String filepath = OpenWebUrlTool.getFullImageUrl(babyInfoBean.getFilepath());
            // When the built URL is empty, the sex field picks a local icon: a value equal to "女"
            // gives icon_woman, and any other value, null included, keeps icon_man.
            if (!TextUtils.isEmpty(filepath)) {
                ImageLoaderManager.getInstance().displayRound(holder.itemView.getContext(), filepath, iv_avatar);
            } else {
                int headerResId = R.mipmap.icon_man;
                if ("女".equals(babyInfoBean.getSex())) {
                    headerResId = R.mipmap.icon_woman;
                }
                iv_avatar.setImageResource(headerResId);
            }

            tv_baby_name.setText(babyInfoBean.getBabyName());

            // 年龄
            String birthDay = TimeUtils.formatTime(StringTool.string2long(babyInfoBean.getBirthDate()) * 1000L, "yyyy-MM-dd");
            String age = BirthdayToAgeTool.getAgeByBirth(birthDay);
            tv_baby_age.setText(age);
        }
    }
}
