/*
 * Inflates the same welcome layout as the third slide, showing guide_three and making the image
 * itself the tap target. A tap sends an event with code 0 through the RxBus singleton, then stores
 * GuideFirst as false in the preferences that SharedConfig returns.
 */
package midelix.android.com.midelix.welcome;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.control.RxBus;
import midelix.android.com.midelix.utils.SharedConfig;

public class ThreeSlide extends Fragment {

    RelativeLayout activityWelcome;
    ImageView ivWelcomeImage;
    View btnWelcomeSubmit;

    public ThreeSlide() {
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
        if (ivWelcomeImage != null) {
            ivWelcomeImage.setImageResource(R.mipmap.guide_three);
            // The submit button is left as the layout defines it, and the image tap is routed to
            // onClick.
            ivWelcomeImage.setOnClickListener(v -> {
                onClick(v);
            });
        }
        return rootView;
    }

    public void onClick(View v) {

        RxBus.getInstance().send(0, new Object());
        // getContext() is needed to build SharedConfig, so this runs while the fragment is
        // attached.
        SharedPreferences sharedPreferences = new SharedConfig(getContext())
                .GetConfig();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("GuideFirst", false);
        // commit() writes synchronously on the calling thread, here the UI thread.
        editor.commit();
    }
}
