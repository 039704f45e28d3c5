/*
 * FriendActionMarker codes four dynamic-visibility actions as add/delete pairs. 0 and 1 add and
 * delete a cannot-see-my-dynamic entry, and 2 and 3 add and delete a my-not-see-dynamic entry.
 */
package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SyncFlags {
	@IntDef({addCannotSeeMyDynamic,deleteCannotSeeMyDynamic,addMyNotSeeDynamic,deleteMyNotSeeDynamic})
	@Retention(RetentionPolicy.SOURCE)
	@interface FriendActionMarker {}

	
	@FriendActionMarker
	int addCannotSeeMyDynamic=0;
	
	@FriendActionMarker
	int deleteCannotSeeMyDynamic=1;
	
	@FriendActionMarker
	int addMyNotSeeDynamic=2;
	
	@FriendActionMarker
	int deleteMyNotSeeDynamic=3;
}
