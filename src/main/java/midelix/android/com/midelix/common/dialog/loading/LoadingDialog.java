/*
 * Non-cancelable loading dialog that spins an image. onCreate inflates the layout and loads the
 * animation, onStart starts it, and dismiss clears it before closing.
 */
package midelix.android.com.midelix.common.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import midelix.android.com.midelix.common.R;
import midelix.android.com.midelix.common.util.ContextTool;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private LoadingView mLoadingView;
    private ImageView mIvProgressBar;
    private Animation operatingAnim;

    public LoadingDialog(Context context) {
        this(context, R.style.BaseDialogFragmentStyle);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the context fails the check, no layout is set and the view fields stay null, so the
        // later start and stop calls do nothing.
        if (!ContextTool.checkContext(getContext())) {
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_loading, null);
        setContentView(view);

        initProgressView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initLoadingView(View view) {
        mLoadingView = view.findViewById(R.id.loading_dialog_loading_view);
        mLoadingView.setLottieAnimationRes(R.raw.nd_middle_bg);
    }

    private void initProgressView(View view) {
        mIvProgressBar = view.findViewById(R.id.iv_progress_bar);
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
        // A linear interpolator keeps the animation's rate constant instead of easing in and out.
        operatingAnim.setInterpolator(new LinearInterpolator());
    }

    /**
     * onStart runs whenever the dialog is shown, so a reused dialog restarts its animation each
     * time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showProgress();
    }

    @Override
    public void dismiss() {
        // mContext is null only when the dialog was constructed with a null context; in that case
        // dismiss is skipped entirely.
        if (mContext == null) {
            return;
        }

        dismissProgress();
        super.dismiss();
    }

    private void dismissProgress() {
        // mLoadingView is assigned only in initLoadingView. These null checks let start and stop
        // run when it was never set.
        if (mLoadingView != null) {
            mLoadingView.stop();
        }
        closeAnim();
    }

    private void showProgress() {
        if (mLoadingView != null) {
            mLoadingView.start();
        }
        openAnim();
    }

    private void openAnim() {
        if (operatingAnim != null && mIvProgressBar != null) {
            mIvProgressBar.startAnimation(operatingAnim);
        }
    }

    private void closeAnim() {
        if (operatingAnim != null && mIvProgressBar != null) {
            mIvProgressBar.clearAnimation();
        }
    }

}
