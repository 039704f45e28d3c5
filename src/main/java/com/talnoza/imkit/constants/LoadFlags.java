/*
 * Defines the lint-checked UserPowerMarker codes: powerMember 0, powerAdmin 1 and powerOwner 2.
 * Source retention means none of them are checked at runtime.
 */
package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LoadFlags {
	@IntDef({powerMember,powerAdmin,powerOwner})
	@Retention(RetentionPolicy.SOURCE)
	@interface UserPowerMarker {}

	
	@UserPowerMarker
	int powerMember=0;
	
	@UserPowerMarker
	int powerAdmin=1;
	
	@UserPowerMarker
	int powerOwner=2;
}
