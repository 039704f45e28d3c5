/*
 * Stores DecorateSize values by binding the Gson-based property converter to that type.
 */
package com.talnoza.kefang.db.decorate;

import com.talnoza.imkit.db.converter.GsonPropertyConverter;
import com.talnoza.kefang.db.decorate.size.DecorateSize;

public class DecorateTable extends GsonPropertyConverter<DecorateSize> {}
