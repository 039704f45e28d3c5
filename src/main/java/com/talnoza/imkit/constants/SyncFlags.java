package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SyncFlags {
	@IntDef({syncStepA,syncStepB,syncStepC,syncStepD})
	@Retention(RetentionPolicy.SOURCE)
	@interface SyncStepMarker {}

	
	@SyncStepMarker
	int syncStepA=0;
	
	@SyncStepMarker
	int syncStepB=1;
	
	@SyncStepMarker
	int syncStepC=2;
	
	@SyncStepMarker
	int syncStepD=3;
}
