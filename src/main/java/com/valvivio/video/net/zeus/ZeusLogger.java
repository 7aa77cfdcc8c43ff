/*
 * Adapts the zeus Logger interface to LogUtils, sending every level, including error and warn, to
 * LogUtils.info under the ZeusLogger class.
 */
package com.valvivio.video.net.zeus;

import com.valvivio.video.utils.LogUtils;

import zeus.Logger;

public class ZeusLogger implements Logger {


    @Override
    public void debug(String s) {
        LogUtils.info(ZeusLogger.class, s);
    }

    @Override
    public void error(String s) {
        LogUtils.info(ZeusLogger.class, s);
    }

    @Override
    public void info(String s) {
        LogUtils.info(ZeusLogger.class, s);
    }

    @Override
    public void verbose(String s) {
        LogUtils.info(ZeusLogger.class, s);
    }

    @Override
    public void warn(String s) {
        LogUtils.info(ZeusLogger.class, s);
    }
}
