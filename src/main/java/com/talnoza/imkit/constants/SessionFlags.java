package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SessionFlags {
	@IntDef({sessionOff,sessionOn})
	@Retention(RetentionPolicy.SOURCE)
	@interface SessionMarker {}


	@SessionMarker
	int sessionOff=0;

	@SessionMarker
	int sessionOn=1;

	@IntDef({syncOff,syncOn})
	@Retention(RetentionPolicy.SOURCE)
	@interface SyncMarker {}


	@SyncMarker
	int syncOff=0;

	@SyncMarker
	int syncOn=1;
}
