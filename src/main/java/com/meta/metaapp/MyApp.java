package com.meta.metaapp;

import android.app.Application;
import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.lody.virtual.a.c.d;
import com.lody.virtual.client.VClientImpl;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;

import core.virtual.app.ex.AppClient;
import core.virtual.app.ex.AppInstaller;
import core.virtual.app.ex.MActivityManager;
import core.virtual.app.ex.MActivityManagerService;
import core.virtual.app.ex.interfaces.IMAppManger;
import jonathanfinerty.once.Once;

/**
 * The application: keeps itself and its context for the app's static helpers.
 */
public class MyApp extends Application {

    public static Context appContext;

    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // the engine process's part: start the engine, then join the app's own services to it
        VirtualCore.get().startup(this);
        AppInstaller.init();
        d.register(IMAppManger.class, AppInstaller.getInstance());
        MActivityManagerService.systemReady(this);
        VActivityManager.set(MActivityManager.get());
        VClientImpl.set(new AppClient());
        AVOSCloud.initialize(this, "", "");
        Once.initialise(this);
    }
}
