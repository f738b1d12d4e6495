/*
 * Sorts integers largest first, e.g. 5 before 2; equal values compare as 1, never 0.
 */
package com.daldarix.web.pojo;

import java.util.Comparator;

/**
 * 从大到小排序，相等时排在后面(不返回0)，TreeMap 中相同的键不会互相覆盖<br>
 *
 */
public class ComparatorBigToSmall implements Comparator<Integer> {

	public int compare(Integer o1, Integer o2) {
		return o1.equals(o2) ? 1 : o2.compareTo(o1);
	}
}
