package com.talnoza.comm.log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class DefaultLogPrinter implements LogPrinter {

    /**
     * Package-private, so only Logger.init creates this printer. The DiskLogAdapter is added
     * only when file logging is enabled.
     */
    DefaultLogPrinter(boolean fileLogEnabled) {
        PrettyFormatStrategy logLevel = PrettyFormatStrategy.newBuilder().showThreadInfo(true).methodCount(1).methodOffset(2)
                .logStrategy(new LogcatLogStrategy())
                .tag("IMKit")
                .build();
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter(logLevel));
        if (fileLogEnabled) {
            CsvFormatStrategy config = CsvFormatStrategy.newBuilder()
                    .tag("IMKit")
                    .build();
            Logger.addLogAdapter(new DiskLogAdapter(config));
        }
    }

    @Override
    public void printVerbose(String tag,String msg) {
        // The tag and message are joined with a comma into one string, so tag and message reach Logger
        // as a single text.
        Logger.v(tag + "," + msg, new Object[0]);//Verbose
    }

    @Override
    public void printDebug(String tag, String msg) {
        Logger.d((Object) (tag + "," + msg));//debug
    }

    @Override
    public void printInfo(String tag,String msg) {
        Logger.i(tag + "," + msg);//info
    }

    @Override
    public void printWarn(String tag,String msg) {
        // Unlike the other levels, this also puts the printer's toString() between the tag and the
        // message.
        Logger.w(tag + ": " + this + "," + msg, new Object[0]);//warning
    }

    @Override
    public void printError(String tag,String msg) {
        Logger.e(tag + "," + msg);//error
    }

    @Override
    public void printVerbose(String msg) {
        Logger.v(msg, new Object[0]);
    }

    @Override
    public void printDebug(String msg) {
        Logger.json(msg);
    }
}
