package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OrderFlags {
	@IntDef({orderStepA,orderStepB,orderStepC})
	@Retention(RetentionPolicy.SOURCE)
	@interface OrderMarker {}

	@IntDef({orderStepD,orderStepE,orderStepF})
	@Retention(RetentionPolicy.SOURCE)
	@interface OrderStateMarker {}

	
	@OrderMarker
	int orderStepA=0;
     
	@OrderStateMarker
	int orderStepD=1;
	
	@OrderMarker
	int orderStepB=1;
      
	@OrderStateMarker
	int orderStepE=2;
	
	@OrderMarker
	int orderStepC=2;
      
	@OrderStateMarker
	int orderStepF=3;

}
