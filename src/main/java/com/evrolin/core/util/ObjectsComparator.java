package com.evrolin.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;

/**
 * The big lack here is the casting is not done automatically, we must have the nature of the field 
 * to be compared before the comparison. Forced then to cast it manually
 */
public class ObjectsComparator<T> {

	private final Map<String, Class<?>> fieldsToCompare;
	private final static String GETTER_METHOD_PREFIX = "get";

	public ObjectsComparator(Map<String, Class<?>> requiredFieldsToCompare) {
		fieldsToCompare = requiredFieldsToCompare;
	}

	/**
	 * Compares only the fields named in the map. A null map makes any two non-null objects equal,
	 * and any failure reading a field gives false.
	 */
	public boolean areObjectsEqual(T object1, T object2) {
		// Both null
		if ((object1 == null) && (object2 == null)) {
			return true;
		}
		
		// XOR
		if (object1 == null ^ object2 == null) {
			return false;
		}

		if (fieldsToCompare != null) {
			try {
				
				for (String fieldName : fieldsToCompare.keySet()) {
					Class<? extends Object> fieldClass = fieldsToCompare.get(fieldName);
					
					try {
						// The getter is found on object1's class and invoked on both objects, e.g.
						// "id" gives getId. Only the "get" prefix is tried, so "is" accessors end
						// up read as fields.
						Method method = getGetterMethod(object1, fieldName);
						if (!fieldComparison(method.invoke(object1), method.invoke(object2), fieldClass))
							return false;
						
					} catch (Exception e1) {
						// No usable getter, fall back on reading the field directly
						Field f = object1.getClass().getDeclaredField(fieldName);
						f.setAccessible(true);
						if (!Objects.equals(f.get(object1), f.get(object2)))
							return false;
					}
				}
				
				return true;
			} catch (Exception e) {
				return false;
			}
			
		} else {
			return true;
		}
	}

	private Method getGetterMethod(Object object, String fieldName) throws SecurityException, NoSuchMethodException {
		return object.getClass().getMethod(GETTER_METHOD_PREFIX + fieldName.substring(0, 1).toUpperCase()
				+ (fieldName.length()>1?fieldName.substring(1):""));
	}

	// Here is a trick, I don't found how to cast o1 in the dynamic type ...
	private <A> boolean fieldComparison(Object o1, Object o2, Class<A> clazz) {
		// XOR
		if (o1 == null ^ o2 == null) {
			return false;
		}
		
		// Null-safe, short-circuit evaluation.
		if (o1 == null) {
			return true;
		}
		
		A oo1 = null;
		A oo2 = null;
		
		try {
			// A value not of the mapped class makes the objects unequal.
			oo1 = clazz.cast(o1);
			oo2 = clazz.cast(o2);
		} catch (ClassCastException e) {
			return false;
		}

		return oo1.equals(oo2);
	}

}
