/*
 * Supplies a display title as a String through getTitle().
 */
package com.zenrivio.fragment.toolkit;

public interface TitleProvider {
	String getTitle();
}
