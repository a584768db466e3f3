// Stand-in for ByteDance Rangers AppLog (com.bytedance.applog): the logger callback.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
