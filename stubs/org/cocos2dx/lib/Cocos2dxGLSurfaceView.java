// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxGLSurfaceView. There is no renderer
// and no GL thread: events queued for the game run in order on the main thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    public boolean paused;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void queueEvent(Runnable r) {
        handler.post(r);
    }

    /**
     * These only flip the flag. The engine's versions also pause or resume GLSurfaceView's GL
     * thread and notify the renderer.
     */
    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        finishDrawing.run();
    }
}
