package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LoadFlags {
	@IntDef({loadStepA,loadStepB,loadStepC})
	@Retention(RetentionPolicy.SOURCE)
	@interface LoadMarker {}

	
	@LoadMarker
	int loadStepA=0;
	
	@LoadMarker
	int loadStepB=1;
	
	@LoadMarker
	int loadStepC=2;
}
