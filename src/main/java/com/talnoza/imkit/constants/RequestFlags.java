/*
 * AuditStatusMarker limits an audit code to 0 to 3: auditPending 0, auditAccepted 1, requestStepC
 * 2 and requestStepD 3. Lint checks these only at compile time.
 */
package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RequestFlags {
	@IntDef({auditPending,auditAccepted,requestStepC,requestStepD})
	@Retention(RetentionPolicy.SOURCE)
	@interface AuditStatusMarker {}

	
	@AuditStatusMarker
	int auditPending=0;
	
	@AuditStatusMarker
	int auditAccepted=1;
	
	@AuditStatusMarker
	int requestStepC=2;
	
	@AuditStatusMarker
	int requestStepD=3;
}
