package com.evrolin.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * This class contains helpers meant to be used by JUnit tests.
 * Helpers in this class should only be used for testing purpose
 * and not called by any processor.
 *
 */
public class TestUtils {

	/**
	 * Set a private attribute of an object
	 * @param c the class declaring the target field
	 * @param obj the object containing the target field
	 * @param field the name of the target field
	 * @param value the value to be assigned to the field
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static <O> void setPrivateField(Class<O> c, O obj, String field, Object value) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// Only fields declared on c itself are found, not inherited ones.
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(obj, value);
	}
	
	public static <O> void setPrivateField(Class<O> c, String field, Object value) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// With a null object only a static field can be set.
		setPrivateField(c, null, field, value);
	}

	public static String getFileAsString(String path) throws IOException {
		// A path without a leading "/" is resolved relative to this class's package, and the
		// content is decoded as UTF-8.
		try (InputStream resource = TestUtils.class.getResourceAsStream(path)) {
			return IOUtils.toString(resource, "UTF-8");
		}
	}
	
	public static Document getFileAsXmlDocument(String path) throws DocumentException {
		SAXReader reader = new SAXReader();
		return reader.read(TestUtils.class.getResourceAsStream(path));
	}

}
