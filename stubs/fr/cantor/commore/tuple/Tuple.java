/*
 * Stand-in for the Commore middleware (fr.cantor.commore), which no package registry serves: only the members
 * that evrolin-core calls. A Tuple is a record with a class name and named fields.
 */
package fr.cantor.commore.tuple;

import java.util.HashMap;
import java.util.Map;

public class Tuple {

	private final String className;
	private final Map<String, Object> fields = new HashMap<String, Object>();

	public Tuple(String className) {
		this.className = className;
	}

	/**
	 * @return the name its generated class gave it, such as <code>com::evrolin::core::generated::CmrCPLInfos</code>
	 */
	public String getClassName() {
		return className;
	}

	public Object get(String field) {
		return fields.get(field);
	}

	public void set(String field, Object value) {
		fields.put(field, value);
	}
}
