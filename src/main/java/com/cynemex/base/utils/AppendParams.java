/*
 * Holds a string together with a list of Append values.
 */
package com.cynemex.base.utils;

import java.util.Arrays;
import java.util.List;

class AppendParams {

	private String obj;
	private List<Append> types;

	public AppendParams() {
		super();
	}

	public AppendParams(String obj, Append... atype) {
		super();
		this.obj = obj;
		// Arrays.asList gives a fixed-size list, so adding to getTypes() throws
		// UnsupportedOperationException unless setTypes replaced it.
		this.types = Arrays.asList(atype);
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public List<Append> getTypes() {
		return types;
	}

	public void setTypes(List<Append> types) {
		this.types = types;
	}

}
