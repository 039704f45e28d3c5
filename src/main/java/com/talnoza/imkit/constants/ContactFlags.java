package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ContactFlags {
	@IntDef({contactA,contactB,contactC,contactD})
	@Retention(RetentionPolicy.SOURCE)
	@interface ContactMarker {}

	
	@ContactMarker
	int contactA=0;
	
	@ContactMarker
	int contactB=1;
	
	@ContactMarker
	int contactC=2;
	
	@ContactMarker
	int contactD=3;
	
	@IntDef({contactE,contactF})
	@Retention(RetentionPolicy.SOURCE)
	@interface ContactKindMarker {}
	
	@ContactKindMarker
	int contactE=1;
	
	@ContactKindMarker
	int contactF=0;
	

	@IntDef({contactG,contactH})
	@Retention(RetentionPolicy.SOURCE)
	@interface ContactStateMarker {}
	
	@ContactStateMarker
	int contactG=0;
	
	@ContactStateMarker
	int contactH=1;
}
