/*
 * Contract for showing a page by its id and setting one page listener.
 */
package com.zenrivio.fragment.toolkit;

public interface PageHost {
	void showPage(int pageId);
	void setPageListener(PageListener pageListener);
}
