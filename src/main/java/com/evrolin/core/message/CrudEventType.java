/*
 * Four create, read, update and delete operation kinds, with no attached data.
 */
package com.evrolin.core.message;

public enum CrudEventType { 
	CREATE, READ, UPDATE, DELETE;
}
