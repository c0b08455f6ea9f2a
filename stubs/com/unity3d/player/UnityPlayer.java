// A plain stand-in for the Unity engine's player view, which is a host engine and is not rebuilt
// here. It draws nothing and runs no AR: it logs each message the app sends to Unity under the tag
// "Unity" as Object.method(argument). The engine's calls into the app are ConnectUnityToAndroid's
// static _… methods, which this stand-in never makes.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.i("Unity", gameObject + "." + method + "(" + argument + ")");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
