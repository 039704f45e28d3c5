package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ReplyFlags {
	@IntDef({replyStepA,replyStepB,replyStepC,replyStepD})
	@Retention(RetentionPolicy.SOURCE)
	@interface ReplyMarker {}

	
	@ReplyMarker
	int replyStepA=0;
	
	@ReplyMarker
	int replyStepB=1;
	
	@ReplyMarker
	int replyStepC=2;
	
	@ReplyMarker
	int replyStepD=3;
}
