package midelix.android.com.midelix.common.dialog.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Loading indicator of LoadingDialog. Lottie is not in the build, so the view spins its image
 * while started instead of playing the Lottie file.
 */
public class LoadingView extends AppCompatImageView {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The Lottie animation in res/raw cannot be played here; the spin of start() stands for it.
     */
    public void setLottieAnimationRes(int rawRes) {
    }

    public void start() {
        // The pivot is the view's own centre (0.5 of its size). It makes one full turn per second
        // and repeats until stop().
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        // Linear keeps the speed constant, so there is no slow-down at the end of each turn.
        rotate.setInterpolator(new LinearInterpolator());
        // Calling start() again replaces the running rotation.
        startAnimation(rotate);
    }

    public void stop() {
        // This drops the rotation, and the image returns to its unrotated position.
        clearAnimation();
    }
}
