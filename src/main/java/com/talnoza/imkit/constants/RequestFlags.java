package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RequestFlags {
	@IntDef({requestStepA,requestStepB,requestStepC,requestStepD})
	@Retention(RetentionPolicy.SOURCE)
	@interface RequestMarker {}

	
	@RequestMarker
	int requestStepA=0;
	
	@RequestMarker
	int requestStepB=1;
	
	@RequestMarker
	int requestStepC=2;
	
	@RequestMarker
	int requestStepD=3;
}
