/*
 * Keeps items in ascending natural order in a singly linked chain, so the head is always the
 * smallest and poll or peek work like a priority queue.
 */
package com.evrolin.core.util;

import java.util.Iterator;

/**
 * Singly linked list keeping its items in ascending order.
 *
 * @param <I> the type of the items, compared with their natural ordering
 */
public class SortedList<I extends Comparable<? super I>>
   implements Iterable<I>{

    private class Node {
        public I item;
        public Node next;

        public Node(I item) {
            this.item = item;
        }
    }

    /**
     * Head of the chain; null means the list is empty.
     */
    private Node first = null;

    public SortedList() {
    }

    // Inserts the item after any equal ones, keeping ascending order; returns true when it became the head
    public boolean offer(I item) {

        Node newLink = new Node(item);
        Node previous = null;
        Node current = first;
        
        // Walks past every node not greater than the item, so equal items keep insertion order.
        // Example: offering 3 into 1,3,5 passes 1 and 3, stops at 5, links after the existing 3
        // and returns false.
        while(current != null && item.compareTo(current.item) > -1) {
            previous = current;
            current = current.next;
        }
        
        newLink.next = current;
        
        if(previous == null) {
            first = newLink; 
            return true;
        }
        else {
            previous.next = newLink;
            return false;
        }

    }

    public boolean remove(I item) {
        if(item == null)
        	return false;

        Node previous = null;
        Node current = first;
        
        // Stops at the first node not smaller than the item; equality is decided by compareTo
        // returning 0, not by equals, and only the first such node is unlinked.
        while(current != null && item.compareTo(current.item) > 0) {
            previous = current;
            current = current.next;
        }

        if(current != null && item.compareTo(current.item) == 0) {
            if(previous == null) {
                first = current.next;
            }
            else {
                previous.next = current.next;
            }
            current = null;
            return true;
        }

        return false;
    }
    
    /**
     * Unlinks and returns the head; on an empty list it returns null and leaves the list
     * unchanged.
     */
    public I poll() {
    	I toReturn = first != null?first.item:null;
    	
    	first = (first != null)?first.next:null;
    	
    	return toReturn;
    }
    
    public I peek() {
    	return first != null?first.item:null;
    }
    
    public boolean isEmpty() {
    	return first == null;
    }
    
    public Iterator<I> iterator() {
        return new Iterator<I>() {
            private Node current = null;

            public boolean hasNext() {
                // A null current means iteration has not started yet, so the answer depends on the
                // head.
                return current != null ? current.next != null : first != null;
            }

            public I next() {
                if(current == null)
                    current = first;
                else
                    current = current.next;
                return current.item;
            }

            public void remove() {}
        };
    }
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("SortedList [ ");
		
		Node current = first;
		while(current != null) {
			sb.append(current.item + ", ");
			current = current.next;
		}
		sb.append("]");
		
		return sb.toString();
	}
	
	
}
