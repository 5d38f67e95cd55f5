/*
 * Defines the two sides of the app list screen: the View shows apps, refresh state and a loading
 * indicator. The Presenter handles delete, refresh, launch and release requests that the view
 * forwards to it.
 */
package com.meta.metaapp.viewimpl;

import core.meta.app.installer.AppInfo;

import com.meta.metaapp.home.callback.ActivityCallback;
import com.meta.metaapp.home.callback.VoidCallback;

import java.util.List;

public class AppListContract {

    public interface View extends ActivityCallback<Presenter> {

        void showApps(List<AppInfo> appModels);

        void showRefreshDelayed(int seconds);

        void showRefreshing();

        void showLoading(String name,int status, float progress);

        void hideLoading();
    }

    public interface Presenter extends VoidCallback{

        void deleteApp(AppInfo appInfo);

        void refresh();

        void startApp(AppInfo appInfo);

        void release();
    }

}
