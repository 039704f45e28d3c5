/*
 * LinkDelTypeMarker limits a link-deletion code to 0 to 3. 0 is linkNotDeleted and 2 is
 * linkDeletedByPartner, while 1 and 3 are replyStepB and replyStepD.
 */
package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ReplyFlags {
	@IntDef({linkNotDeleted,replyStepB,linkDeletedByPartner,replyStepD})
	@Retention(RetentionPolicy.SOURCE)
	@interface LinkDelTypeMarker {}

	
	@LinkDelTypeMarker
	int linkNotDeleted=0;
	
	@LinkDelTypeMarker
	int replyStepB=1;
	
	@LinkDelTypeMarker
	int linkDeletedByPartner=2;
	
	@LinkDelTypeMarker
	int replyStepD=3;
}
