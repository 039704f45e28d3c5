package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MessageStatus {
	String strangerSender="stranger";
	String systemSender="system";
	
	@IntDef({statusA,statusH,statusB,statusC,statusD,statusE,statusF,statusG})
	@Retention(RetentionPolicy.SOURCE)
	@interface StatusMarker {}
	
	@StatusMarker
	int statusA=0;
	
	@StatusMarker
	int statusH=5;
	
	@StatusMarker
	int statusB=1;
	
	@StatusMarker
	int statusC=2;
	
	@StatusMarker
	int statusD=1;
	
	@StatusMarker
	int statusE=2;
	
	@StatusMarker
	int statusF=3;
	
	@StatusMarker
	int statusG=4;
	
	
	@IntDef({kindE,kindB,kindC,kindD,kindA})
	@Retention(RetentionPolicy.SOURCE)
	@interface KindMarker {}

	@KindMarker
	int kindE=0;
	
	@KindMarker
	int kindA=1;
	
	@KindMarker
	int kindB=2;
	
	@KindMarker
	int kindC=3;
	
	@KindMarker
	int kindD=4;

	int limitA=8;
	

	@IntDef({modeA,modeB})
	@Retention(RetentionPolicy.SOURCE)
	@interface ModeMarker {}

	@ModeMarker
	int modeA=1;
	
	@ModeMarker
	int modeB=2;
	
	@IntDef({countA,countB})
	@Retention(RetentionPolicy.SOURCE)
	@interface KeyMarker {}

	@KeyMarker
	int countA=9;
	
	@KeyMarker
	int countB=10;

	// 会话置顶状态 (0 未置顶, 2 置顶)
	@Retention(RetentionPolicy.SOURCE)
	@interface CountMarker {}
}
