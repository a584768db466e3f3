// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity, in the form the app's
// customised copy had (a FragmentActivity with resumeCocos). It keeps the running game activity as
// the static context, shows a Cocos2dxGLSurfaceView and loads the game's native library
// (libcocos2dcpp, here the C stand-in of stubs/native).
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public class Cocos2dxActivity extends FragmentActivity {

    private static Context sContext = null;

    protected FrameLayout mFrameLayout;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
    }

    /**
     * This loads a fixed library name, where the engine reads it from the manifest's
     * android.app.lib_name meta-data.
     */
    protected void onLoadNativeLibraries() {
        System.loadLibrary("cocos2dcpp");
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    /** Resumes the game loop, e.g. once a dialog over the game goes away. */
    public void resumeCocos() {
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        mGLSurfaceView.onPause();
        super.onPause();
    }
}
