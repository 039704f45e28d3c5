/*
 * Groups contact int codes into three lint-checked sets. SexMarker allows 0 to 3, where 0 is
 * sexFemale, 1 is sexMale, and 2 and 3 are contactC and contactD. DoNotDisturbMarker uses 1 for on
 * and 0 for off. ContactStateMarker holds contactG 0 and contactH 1.
 */
package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ContactFlags {
	@IntDef({sexFemale,sexMale,contactC,contactD})
	@Retention(RetentionPolicy.SOURCE)
	@interface SexMarker {}

	
	@SexMarker
	int sexFemale=0;
	
	@SexMarker
	int sexMale=1;
	
	@SexMarker
	int contactC=2;
	
	@SexMarker
	int contactD=3;
	
	@IntDef({doNotDisturbOn,doNotDisturbOff})
	@Retention(RetentionPolicy.SOURCE)
	@interface DoNotDisturbMarker {}
	
	@DoNotDisturbMarker
	int doNotDisturbOn=1;
	
	@DoNotDisturbMarker
	int doNotDisturbOff=0;
	

	@IntDef({contactG,contactH})
	@Retention(RetentionPolicy.SOURCE)
	@interface ContactStateMarker {}
	
	@ContactStateMarker
	int contactG=0;
	
	@ContactStateMarker
	int contactH=1;
}
