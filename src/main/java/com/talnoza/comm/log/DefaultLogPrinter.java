package com.talnoza.comm.log;

import com.b.a.a_2;
import com.b.a.c_2;
import com.b.a.d_2;
import com.b.a.i;
import com.b.a.j;
import com.b.a.l;

public class DefaultLogPrinter implements LogPrinter {

    /**
     * Package-private, so only Logger.init creates this printer. The registration on d_2 is added
     * only when file logging is enabled.
     */
    DefaultLogPrinter(boolean fileLogEnabled) {
        l logLevel = l.a().a(true).a(1).b(2)
                .a(new i())
                .a("IMKit")
                .a();
        j.a();
        j.a(new a_2(logLevel));
        if (fileLogEnabled) {
            c_2 config = c_2.a()
                    .a("IMKit")
                    .a();
            j.a(new d_2(config));
        }
    }

    @Override
    public void printVerbose(String tag,String msg) {
        // The tag and message are joined with a comma into one string, so tag and message reach j
        // as a single text.
        j.c(tag + "," + msg, new Object[0]);//Verbose
    }

    @Override
    public void printDebug(String tag, String msg) {
        j.a((Object) (tag + "," + msg));//debug
    }

    @Override
    public void printInfo(String tag,String msg) {
        j.e(tag + "," + msg);//info
    }

    @Override
    public void printWarn(String tag,String msg) {
        // Unlike the other levels, this also puts the printer's toString() between the tag and the
        // message.
        j.b(tag + ": " + this + "," + msg, new Object[0]);//warning
    }

    @Override
    public void printError(String tag,String msg) {
        j.d(tag + "," + msg);//error
    }

    @Override
    public void printVerbose(String msg) {
        j.c(msg, new Object[0]);
    }

    @Override
    public void printDebug(String msg) {
        j.b(msg);
    }
}
