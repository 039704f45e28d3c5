package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ChatFlags {
	@IntDef({chatTypeA,chatTypeB,chatTypeC,chatTypeD})
	@Retention(RetentionPolicy.SOURCE)
	@interface ChatTypeMarker {}


	@ChatTypeMarker
	int chatTypeA=0;

	@ChatTypeMarker
	int chatTypeB=1;

	@ChatTypeMarker
	int chatTypeC=2;

	@ChatTypeMarker
	int chatTypeD=3;

	@IntDef({chatStateA,chatStateB,chatStateC,chatStateD})
	@Retention(RetentionPolicy.SOURCE)
	@interface ChatStateMarker {}


	@ChatStateMarker
	int chatStateA=0;

	@ChatStateMarker
	int chatStateB=1;

	@ChatStateMarker
	int chatStateC=2;

	@ChatStateMarker
	int chatStateD=3;
}
