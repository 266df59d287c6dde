/*
 * Shows one of three states over the area it covers: a loading indicator, a failure message with a
 * retry button, or an empty-data message with its own optional button. It can also hide itself
 * once loading succeeds. The constructor reads icons, texts and button visibility from XML
 * attributes, and initView fills missing texts from string resources and inflates the single
 * layout that holds all three panels. loading, loadFailed and loadEmptyData each make this view
 * visible and show exactly one panel, while loadSuccess hides it. Retry taps switch back to
 * loading before calling LoadingCallback, and the empty-state button reports to EmptyBtnCallback
 * instead.
 */
package com.selledex.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.uikit.R;

public class LoadingStatusView extends RelativeLayout {

    /**
     * Root of the inflated layout that holds all three panels; every state method checks it before
     * touching any panel.
     */
    private View mLoadingView;
    private LinearLayout mLlLoadingLayout, mLlLoadFailureLayout, mLlLoadEmptyLayout;
    private ImageView mIvFailure, mIvEmpty;
    private TextView mTvEmpty, mTvFailure;
    private TextView mBtnFailure, mBtnEmpty;
    private EmptyBtnCallback mEmptyBtnCallback;
    private LoadingCallback callback;
    /**
     * Drawable resource ids reapplied each time a panel is shown; when XML attributes are present
     * they default to the bundled failure and empty icons.
     */
    private int mFailureIconId;
    private int mEmptyIconId;
    /**
     * Texts kept for reuse: loadFailed and loadEmptyData fall back to them when called without
     * text, and the setters below overwrite them.
     */
    private String mFailureText;
    private String mEmptyText;
    private String mFailureBtnText;
    private String mEmptyBtnText;
    /**
     * Whether each panel's button is shown; the XML defaults show it for failure and hide it for
     * empty.
     */
    private boolean mFailureBtnVisible, mEmptyBtnVisible;
    private Context mContext;

    public LoadingStatusView(Context context) {
        this(context, null);
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingStatusView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With null attrs, as from the one-argument constructor, no attribute is read and these
        // fields keep their Java defaults.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LoadingStatusView);
            mFailureIconId = attributes.getResourceId(R.styleable.LoadingStatusView_failure_icon, R.drawable.icon_loading_failure);
            mEmptyIconId = attributes.getResourceId(R.styleable.LoadingStatusView_empty_icon, R.drawable.icon_loading_empty_data);
            mFailureText = attributes.getString(R.styleable.LoadingStatusView_failure_text);
            mEmptyText = attributes.getString(R.styleable.LoadingStatusView_empty_text);
            mFailureBtnText = attributes.getString(R.styleable.LoadingStatusView_failure_loading_btn_text);
            mEmptyBtnText = attributes.getString(R.styleable.LoadingStatusView_empty_loading_btn_text);
            mFailureBtnVisible = attributes.getBoolean(R.styleable.LoadingStatusView_failure_loading_btn_visible, true);
            mEmptyBtnVisible = attributes.getBoolean(R.styleable.LoadingStatusView_empty_loading_btn_visible, false);
            // Returns the TypedArray to the framework; it must not be read after this.
            attributes.recycle();
        }
        // mContext must be set before initView, which resolves the default strings through it.
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // An empty or missing attribute falls back to a string resource, e.g. no failure_text
        // gives R.string.loading_failure; the empty-button text gets no such fallback and stays
        // null unless an attribute or setter supplies it.
        mFailureText = TextUtils.isEmpty(mFailureText) ? mContext.getString(R.string.loading_failure) : mFailureText;
        mEmptyText = TextUtils.isEmpty(mEmptyText) ? mContext.getString(R.string.loading_empty) : mEmptyText;
        mFailureBtnText = TextUtils.isEmpty(mFailureBtnText) ? mContext.getString(R.string.loading_again) : mFailureBtnText;

        // Clears any children declared inside this view in XML, so the inflated layout is the only
        // child.
        removeAllViews();
        // Inflated without a parent, so its root's own layout params are not applied; the params
        // below supply MATCH_PARENT for both dimensions instead.
        mLoadingView = View.inflate(context, R.layout.gm_layout_loading, null);
        mLlLoadingLayout = (LinearLayout) mLoadingView.findViewById(R.id.loading_ll_loading);
        mLlLoadFailureLayout = (LinearLayout) mLoadingView.findViewById(R.id.loading_ll_failure);
        mLlLoadEmptyLayout = (LinearLayout) mLoadingView.findViewById(R.id.loading_ll_emptydata);
        mTvEmpty = (TextView) mLoadingView.findViewById(R.id.loading_tv_emptydata);
        mTvFailure = (TextView) mLoadingView.findViewById(R.id.loading_tv_failure);
        mBtnFailure = (TextView) mLoadingView.findViewById(R.id.loading_btn_loading_again);
        mIvFailure = (ImageView) mLoadingView.findViewById(R.id.loading_iv_failure);
        mIvEmpty = (ImageView) mLoadingView.findViewById(R.id.loading_iv_emptydata);
        mBtnEmpty = (TextView) mLoadingView.findViewById(R.id.loading_btn_emptydata);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLoadingView, params);
    }

    public void setCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    public void setEmptyBtnCallback(EmptyBtnCallback emptyBtnCallback) {
        this.mEmptyBtnCallback = emptyBtnCallback;
    }

    /**
     * Hides both the inflated layout and this view, so the content beneath is revealed and this
     * view takes no layout space; each state method below makes both visible again.
     */
    public void loadSuccess() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    public void loadFailed() {
        loadFailed(null);
    }

    /**
     * A non-empty failureText is shown for this call only and is not stored; null or empty shows
     * mFailureText. Icon, button text and button visibility are reapplied from the fields on every
     * call, so a drawable set through setFailedIvRes(Drawable) is replaced here.
     */
    public void loadFailed(String failureText) {
        if (mLoadingView != null) {
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
            mLlLoadingLayout.setVisibility(GONE);
            mLlLoadFailureLayout.setVisibility(VISIBLE);
            mLlLoadEmptyLayout.setVisibility(GONE);
            mTvFailure.setText(TextUtils.isEmpty(failureText) ? mFailureText : failureText);
            mIvFailure.setImageResource(mFailureIconId);
            mBtnFailure.setText(mFailureBtnText);
            mBtnFailure.setVisibility(mFailureBtnVisible ? VISIBLE : GONE);
            // A new listener replaces the previous one on each call. A tap does nothing until
            // setCallback has supplied a callback; with one, the loading panel is shown first and
            // then clickReLoading runs.
            mBtnFailure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        loading();
                        callback.clickReLoading();
                    }
                }
            });
        }
    }

    public void loadEmptyData() {
        loadEmptyData(null);
    }

    public void loadEmptyData(String emptyText) {
        if (mLoadingView != null) {
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
            mLlLoadingLayout.setVisibility(GONE);
            mLlLoadFailureLayout.setVisibility(GONE);
            mLlLoadEmptyLayout.setVisibility(VISIBLE);
            mTvEmpty.setText(TextUtils.isEmpty(emptyText) ? mEmptyText : emptyText);
            mIvEmpty.setImageResource(mEmptyIconId);
            mBtnEmpty.setText(mEmptyBtnText);
            mBtnEmpty.setVisibility(mEmptyBtnVisible ? VISIBLE : GONE);
            // Here the whole inflated layout, not a button, takes the retry tap, with the same
            // null check and the same order as in loadFailed.
            mLoadingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        loading();
                        callback.clickReLoading();
                    }
                }
            });
            // Independent of retry: it only forwards to EmptyBtnCallback and does not switch to
            // the loading panel.
            mBtnEmpty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mEmptyBtnCallback != null)
                        mEmptyBtnCallback.clickEmptyBtn();
                }
            });
        }
    }

    /**
     * Shows the loading panel and hides the other two; texts and listeners of the hidden panels
     * are left as they are.
     */
    public void loading() {
        if (mLoadingView != null) {
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
            mLlLoadingLayout.setVisibility(VISIBLE);
            mLlLoadFailureLayout.setVisibility(GONE);
            mLlLoadEmptyLayout.setVisibility(GONE);
        }
    }


    /**
     * Resource id 0 is ignored. The text is stored, so later loadFailed() calls without text use
     * it, and it is put on the view at once even while the failure panel is hidden.
     */
    public void setFailedText(int resId) {
        if (resId == 0)
            return;
        mFailureText = mContext.getString(resId);
        mTvFailure.setText(mFailureText);
    }

    /**
     * Null or empty text is ignored and the previous text stays; otherwise it is stored and
     * applied as in the resource version.
     */
    public void setFailedText(String txt) {
        if (TextUtils.isEmpty(txt))
            return;
        mFailureText = txt;
        mTvFailure.setText(mFailureText);
    }

    /**
     * Storing the id makes the icon survive later loadFailed calls, which reapply mFailureIconId.
     */
    public void setFailedIvRes(int resId) {
        if (resId == 0)
            return;
        mFailureIconId = resId;
        mIvFailure.setImageResource(mFailureIconId);
    }

    /**
     * Only the view gets the drawable; mFailureIconId is unchanged, so the next loadFailed call
     * restores the resource icon.
     */
    public void setFailedIvRes(Drawable drawable) {
        if (drawable == null)
            return;
        mIvFailure.setImageDrawable(drawable);
    }

    public void setFailedBtnText(int resId) {
        if (resId == 0)
            return;
        mFailureBtnText = mContext.getString(resId);
        mBtnFailure.setText(mFailureBtnText);
    }

    public void setFailedBtnText(String txt) {
        if (TextUtils.isEmpty(txt))
            return;
        mFailureBtnText = txt;
        mBtnFailure.setText(mFailureBtnText);
    }

    /**
     * Stored so that later loadFailed calls keep this choice.
     */
    public void setFailedBtnVisibility(boolean visible) {
        mFailureBtnVisible = visible;
        mBtnFailure.setVisibility(visible ? VISIBLE : GONE);
    }


    public void setEmptyText(int resId) {
        if (resId == 0)
            return;
        mEmptyText = mContext.getString(resId);
        mTvEmpty.setText(mEmptyText);
    }

    public void setEmptyText(String txt) {
        if (TextUtils.isEmpty(txt))
            return;
        mEmptyText = txt;
        mTvEmpty.setText(mEmptyText);
    }

    public void setEmptyIvRes(int resId) {
        if (resId == 0)
            return;
        mEmptyIconId = resId;
        mIvEmpty.setImageResource(mEmptyIconId);
    }

    /**
     * Same rule as the failure version: mEmptyIconId is unchanged, so the next loadEmptyData call
     * sets the resource icon again.
     */
    public void setEmptyIvRes(Drawable drawable) {
        if (drawable == null)
            return;
        mIvEmpty.setImageDrawable(drawable);
    }

    /**
     * Stores the text that loadEmptyData reapplies to the empty button; id 0 is ignored.
     */
    public void setEmptyBtnText(int resId) {
        if (resId == 0)
            return;
        mEmptyBtnText = mContext.getString(resId);
        mBtnEmpty.setText(mEmptyBtnText);
    }

    public void setEmptyBtnText(String txt) {
        if (TextUtils.isEmpty(txt))
            return;
        mEmptyBtnText = txt;
        mBtnEmpty.setText(mEmptyBtnText);
    }

    public void setEmptyBtnVisibility(boolean visible) {
        mEmptyBtnVisible = visible;
        mBtnEmpty.setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * Receives retry taps from the failure button and from the empty-state layout; by the time it
     * is called the view already shows the loading panel.
     */
    public interface LoadingCallback {
        void clickReLoading();
    }

    /**
     * Receives taps on the empty-state button; the view's state is not changed before the call.
     */
    public interface EmptyBtnCallback {
        void clickEmptyBtn();
    }

}
