package com.meta.metaapp.base;

import android.support.v4.app.Fragment;

import com.tendcloud.tenddata.TCAgent;

/**
 * Base of the app's fragments: page tracking under getPageName() unless tracking is disabled or
 * the name is null.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getPageName();

    public boolean isTrackingDisabled() {
        return false;
    }

    private boolean isTracked() {
        return !isTrackingDisabled() && getPageName() != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTracked()) {
            TCAgent.onPageStart(getActivity(), getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isTracked()) {
            TCAgent.onPageEnd(getActivity(), getPageName());
        }
    }
}
