package com.daldarix.web.pojo;

import java.util.Comparator;

/**
 * 从大到小排序<br>
 *
 */
public class ComparatorBigToSmall implements Comparator<Integer> {

	public int compare(Integer o1, Integer o2) {
		return o2.compareTo(o1);
	}
}
