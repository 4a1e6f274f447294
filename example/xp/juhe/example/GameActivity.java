package xp.juhe.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import xp.juhe.base.bean.XPBean;
import xp.juhe.module.XPSDK;
import xp.juhe.module.callback.XPModuleCallback;

/**
 * The game's main activity, started by XPSplashActivity (meta-data XP_MAIN_ACTIVITY). It does what
 * a game does with XPSDK: set the key and the server, show the privacy policy, init on "agree",
 * forward its lifecycle, and print every result.
 */
public class GameActivity extends Activity {

    // The SDK server this game talks to; the demo points it at the stand-in server.
    public static String serverUrl = XPBean.server_url;
    // Every flag received, in order, for whoever drives the game.
    public static final List<String> flags = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XPBean.appKey = "xpjuhe_example_app_key";
        XPBean.server_url = serverUrl;
        XPSDK.getsInst().setModuleCallback(new XPModuleCallback() {
            @Override
            public void onResult(String flag, JSONObject data) {
                System.out.println("game <<< " + flag + " " + data);
                flags.add(flag);
            }
        });
        XPSDK.getsInst().onCreate(this, savedInstanceState);
        XPSDK.getsInst().showPrivacyPolicy(this, new XPModuleCallback() {
            @Override
            public void onResult(String flag, JSONObject data) {
                System.out.println("game <<< privacy " + flag);
                flags.add(flag);
                if (flag.equals("agree")) {
                    XPSDK.getsInst().init(GameActivity.this);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        XPSDK.getsInst().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XPSDK.getsInst().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XPSDK.getsInst().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XPSDK.getsInst().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XPSDK.getsInst().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XPSDK.getsInst().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XPSDK.getsInst().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XPSDK.getsInst().onNewIntent(intent);
    }
}
