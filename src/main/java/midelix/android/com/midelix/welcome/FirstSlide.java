/*
 * Inflates the shared welcome layout as the first slide. It shows the guide_one image and hides
 * the submit button, so this slide offers no action of its own.
 */
package midelix.android.com.midelix.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import midelix.android.com.midelix.R;

public class FirstSlide extends Fragment {

    RelativeLayout activityWelcome;
    ImageView ivWelcomeImage;
    View btnWelcomeSubmit;

    public FirstSlide() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.activity_welcome_new, container, false);
        activityWelcome = rootView.findViewById(R.id.activity_welcome);
        btnWelcomeSubmit = rootView.findViewById(R.id.btn_welcome_submit);
        ivWelcomeImage = rootView.findViewById(R.id.iv_welcome_image);
        // findViewById returns null when the layout lacks an id, so each view is touched only if
        // present.
        if (ivWelcomeImage != null) {
            ivWelcomeImage.setImageResource(R.mipmap.guide_one);
        }
        if (btnWelcomeSubmit != null) {
            // GONE also frees the button's space, unlike INVISIBLE.
            btnWelcomeSubmit.setVisibility(View.GONE);
        }
        return rootView;
    }
}
