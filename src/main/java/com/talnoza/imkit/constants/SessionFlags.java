/*
 * Declares two lint-checked on/off sets, AttentionMarker and SyncMarker. Both use 0 for off and 1
 * for on, so each can be stored as a plain int flag.
 */
package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SessionFlags {
	@IntDef({attentionOff,attentionOn})
	@Retention(RetentionPolicy.SOURCE)
	@interface AttentionMarker {}


	@AttentionMarker
	int attentionOff=0;

	@AttentionMarker
	int attentionOn=1;

	@IntDef({syncOff,syncOn})
	@Retention(RetentionPolicy.SOURCE)
	@interface SyncMarker {}


	@SyncMarker
	int syncOff=0;

	@SyncMarker
	int syncOn=1;
}
