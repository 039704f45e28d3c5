/*
 * Holds message codes: two sender strings, StatusMarker, DisplayTypeMarker for how a conversation
 * is shown (0 to 4), MsgTypeMarker for system 1 or friend 2 messages, the plain limitA 8, and
 * KeyMarker with countA 9 and countB 10.
 */
package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MessageStatus {
	String strangerSender="stranger";
	String systemSender="system";
	
	/**
	 * StatusMarker names eight constants but holds only six values, 0 to 5. statusB and statusD
	 * are both 1, and statusC and statusE are both 2, so a stored value cannot tell those pairs
	 * apart.
	 */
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
	
	
	@IntDef({kindE,displayStranger,displayGroup,displaySingleChat,displaySystem})
	@Retention(RetentionPolicy.SOURCE)
	@interface DisplayTypeMarker {}

	@DisplayTypeMarker
	int kindE=0;
	
	@DisplayTypeMarker
	int displaySystem=1;
	
	@DisplayTypeMarker
	int displayStranger=2;
	
	@DisplayTypeMarker
	int displayGroup=3;
	
	@DisplayTypeMarker
	int displaySingleChat=4;

	int limitA=8;
	

	@IntDef({msgTypeSystem,msgTypeFriend})
	@Retention(RetentionPolicy.SOURCE)
	@interface MsgTypeMarker {}

	@MsgTypeMarker
	int msgTypeSystem=1;
	
	@MsgTypeMarker
	int msgTypeFriend=2;
	
	@IntDef({countA,countB})
	@Retention(RetentionPolicy.SOURCE)
	@interface KeyMarker {}

	@KeyMarker
	int countA=9;
	
	@KeyMarker
	int countB=10;

	// 会话置顶状态 (0 未置顶, 2 置顶)
	@Retention(RetentionPolicy.SOURCE)
	@interface StickStateMarker {}
}
