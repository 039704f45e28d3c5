/*
 * Declares two compile-time checked int sets that share the same four codes: 0 insert, 1 delete, 2
 * update, 3 insert-or-replace. ListChangeMarker is for list changes and EntityChangeMarker is for
 * single entities. With source retention, IntDef values are checked only by lint, not at runtime.
 */
package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ChatFlags {
	@IntDef({listInserted,listDeleted,listUpdated,listInsertedOrReplaced})
	@Retention(RetentionPolicy.SOURCE)
	@interface ListChangeMarker {}


	@ListChangeMarker
	int listInserted=0;

	@ListChangeMarker
	int listDeleted=1;

	@ListChangeMarker
	int listUpdated=2;

	@ListChangeMarker
	int listInsertedOrReplaced=3;

	@IntDef({entityInserted,entityDeleted,entityUpdated,entityInsertedOrReplaced})
	@Retention(RetentionPolicy.SOURCE)
	@interface EntityChangeMarker {}


	@EntityChangeMarker
	int entityInserted=0;

	@EntityChangeMarker
	int entityDeleted=1;

	@EntityChangeMarker
	int entityUpdated=2;

	@EntityChangeMarker
	int entityInsertedOrReplaced=3;
}
