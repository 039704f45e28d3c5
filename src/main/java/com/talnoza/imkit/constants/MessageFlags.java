/*
 * Declares three independent lint-checked on/off sets for messages, each with 0 for the negative
 * state and 1 for the positive: CheckMarker (unchecked, checked), ReadMarker (unread, read) and
 * PlayingMarker (notPlaying, playing).
 */
package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MessageFlags {
	@IntDef({unchecked,checked})
	@Retention(RetentionPolicy.SOURCE)
	@interface CheckMarker {}


	@CheckMarker
	int unchecked=0;

	@CheckMarker
	int checked=1;

	@IntDef({unread,read})
	@Retention(RetentionPolicy.SOURCE)
	@interface ReadMarker {}


	@ReadMarker
	int unread=0;

	@ReadMarker
	int read=1;

	@IntDef({notPlaying,playing})
	@Retention(RetentionPolicy.SOURCE)
	@interface PlayingMarker {}


	@PlayingMarker
	int notPlaying=0;

	@PlayingMarker
	int playing=1;
}
