/*
 * Declares two overlapping lint-checked sets whose constants are written interleaved. OrderMarker
 * holds orderStepA 0, orderStepB 1 and orderStepC 2. OrderStateMarker holds orderStepD 1,
 * orderStepE 2 and orderStepF 3. The annotation, not the position, tells which set a constant
 * belongs to.
 */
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

	// 自己在群中的身份 (0 群主, 1 管理员, 2 成员)
	@Retention(RetentionPolicy.SOURCE)
	@interface SelfRoleMarker {}
}
