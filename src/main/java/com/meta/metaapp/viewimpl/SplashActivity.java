/*
 * Sets two plugin flags in Consts and persists them. It then asks the backend for rows of the
 * VAppServiceConsts table and writes each row's value into a static Consts field by reflection,
 * saving again when the answer arrives. Without waiting for that answer, it waits in the
 * background for the VirtualCore engine. It then opens the guide or the home screen and finishes.
 * Navigation and the remote query are not joined, so the screen can move on before remote values
 * are applied.
 */
package com.meta.metaapp.viewimpl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.lody.virtual.client.core.VirtualCore;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.home.callback.TaskRunner;

import core.Consts;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 主要负责加载配置文件
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadRemoteConfig();
    }

    private void loadRemoteConfig() {
        // These values are saved before the query starts, so they are persisted even when the
        // query fails.
        Consts.IS_PLUGIN_RUNNING = true;
        Consts.TEST_BASE_OPEN = false;
        Consts.save();

        AVQuery<AVObject> query = new AVQuery<AVObject>("VAppServiceConsts");
        // Rows arrive newest first and are applied in that order. If two rows name the same field,
        // the older row is written last and its value remains.
        query.orderByDescending("createdAt");//排序方式，按创建时间降序

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    for (AVObject obj : avObjects) {
                        String type = obj.getString("TYPE");//类型
                        String value = obj.getString("VALUE");//值

                        // Any failure in a row, such as a null TYPE, an unknown class or field, or
                        // an unparsable number, is caught below and skips only that row.
                        try {
                            Class<?> clazz = Class.forName(obj.getString("CLASS"));//class类名
                            // The field is always looked up on Consts and set with a null target,
                            // so only static fields of Consts can be changed.
                            Field field = Consts.class.getDeclaredField(obj.getString("FIELD"));//字段名;
                            field.setAccessible(true);
                            // TYPE must match a simple name exactly, for example "boolean", "int",
                            // "float" or "String". Any other type is only logged.
                            if (type.equals(boolean.class.getSimpleName())) {
                                field.setBoolean(null, Boolean.parseBoolean(value));
                            } else if (type.equals(int.class.getSimpleName())) {
                                field.setInt(null, Integer.parseInt(value));
                            } else if (type.equals(float.class.getSimpleName())) {
                                field.setFloat(null, Float.parseFloat(value));
                            } else if (type.equals(String.class.getSimpleName())) {
                                field.set(null, value);
                            } else {
                                Log.w("Splash", "not supported value type : " + type);
                            }

                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    // On query failure this flag is set, and the save below persists it.
                    Consts.PACKAGE_MAP_EMPTY = true;
                    e.printStackTrace();
                }
                // Runs on both branches, so each outcome of the query is written out.
                Consts.save();
            }
        });

        // Called right after the query is started, not from its callback.
        waitEngineThenProceed();
    }

    private void waitEngineThenProceed() {

        // The engine wait runs on the TaskRunner deferred manager instead of the UI thread;
        // navigation happens in its done callback.
        TaskRunner.getDeferredManager().when(() -> {

                    if (!VirtualCore.get().isEngineLaunched()) {
                        VirtualCore.get().waitForEngine();
                    }

                }
        ).done(v -> navigateToNext());
    }

    private void navigateToNext() {

        SharedPreferences sharedPreferences = MyApp.appContext.getSharedPreferences("splashGuide", Activity.MODE_PRIVATE);
        // The key is read exactly as spelled, and a missing key counts as false, so a fresh
        // install opens the guide.
        if (!sharedPreferences.getBoolean("didSeeSplah", false)) {
            //启动引导页
            startActivity(new Intent(this, GuideActivity.class));

        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }

        // Finishing the splash removes it from the back stack, so Back does not return to it.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
