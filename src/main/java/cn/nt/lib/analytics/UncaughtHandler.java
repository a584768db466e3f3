/*
 * Hooks process-wide uncaught exceptions. install saves the current default handler and puts this
 * singleton in its place. Each uncaught exception goes first to crashListener, when one is set,
 * and then to the saved handler.
 */
package cn.nt.lib.analytics;

public class UncaughtHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;
    public CrashListener crashListener;

    public static UncaughtHandler instance;
    public static UncaughtHandler getInstance() {
        if (instance == null) {
            synchronized (UncaughtHandler.class) {
                if (instance == null) {
                    instance = new UncaughtHandler();
                }
            }
        }
        return instance;
    }

    public void install() {
        // The previous handler is kept so that crashes still reach it after the listener has run.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (throwable != null) {
            if (crashListener != null) {
                crashListener.onCrash(thread, throwable);
            }
        }
        defaultHandler.uncaughtException(thread, throwable);
    }
}
