/*
 * Stand-in for the maker's common library org.daldarix (not to be had here):
 * a page of rows.
 */
package org.daldarix.common.model;

public class Pagination<T> {
}
