/*
 * Output contract used by Logger: five tagged levels plus two untagged calls. Logger filters by
 * level before calling these.
 */
package com.talnoza.comm.log;

public interface LogPrinter {
    void printVerbose(String tag,String msg);

    void printDebug(String tag,String msg);

    void printInfo(String tag,String msg);

    void printWarn(String tag,String msg);

    void printError(String tag,String msg);

    void printVerbose(String msg);

    void printDebug(String msg);
}
