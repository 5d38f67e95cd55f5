/*
 * Shows a first-launch loading screen with an app name and a progress value. newInstance() packs
 * both into the fragment arguments. onCreateView() inflates the layout and binds the @BindView
 * fields, and onViewCreated() then reads the arguments back and fills the name text, percentage
 * text and progress bar. The close button only posts a CloseLoadingEvent on the default EventBus,
 * so closing is left to whatever subscribes.
 */
package com.meta.metaapp.viewimpl.loading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseFragment;
import com.meta.metaapp.bus.event.CloseLoadingEvent;
import com.meta.metaapp.utils.Logger;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LoadingFragment extends BaseFragment {

    /** Need to initialize before using. */
    private String appName;

    /** Need to initialize before using. */
    private float progress;

    /**
     * progress is a fraction: 0.5 shows as 50.0% and sets the bar to 50.
     */
    public static LoadingFragment newInstance(String appName, float progress) {
        LoadingFragment frg = new LoadingFragment();
        Bundle args = new Bundle();
        args.putString("appName", appName);
        args.putFloat("progress", progress);
        frg.setArguments(args);
        return frg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prelaunch_loading, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance() or
        // given arguments in some other way; otherwise this line throws.
        appName = getArguments().getString("appName");
        progress = getArguments().getFloat("progress");

        nameView.setText(String.format(Locale.ENGLISH, "第一次启动%s，请稍候...", appName));

        // For progress 0.4567 the text is "45.7%" and the bar gets (int) 45.67 = 45. This format
        // uses the default locale, unlike the name line above.
        progressTextView.setText(String.format("%2.1f%%", progress * 100));
        prelaunchProgressBar.setProgress((int) (progress * 100));

        // Setting a listener makes the layout clickable, so taps on the loading screen are
        // consumed here and do not reach views beneath it.
        rlLoadLayout.setOnClickListener(v -> {
            //nothing to do
        });

        closeButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new CloseLoadingEvent());
            // The log line is written only while Logger is enabled.
            if (Logger.isEnabled()) {
                Logger.logInfo("关闭加载~");
            }
        });
    }

    @Override
    public boolean isTrackingDisabled() {
        return false;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @BindView(R.id.close_button)
    ImageButton closeButton;
    @BindView(R.id.prelaunch_progress_bar)
    ProgressBar prelaunchProgressBar;
    @BindView(R.id.app_name)
    TextView nameView;
    @BindView(R.id.loading_percentage)
    TextView progressTextView;
    @BindView(R.id.rl_load_layout)
    RelativeLayout rlLoadLayout;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
