package com.zenrivio.component;

import com.zenrivio.inflater.Inflatable;

/**
 * An inflatable component that can be initialized.
 */
public interface InitializableComponent extends Inflatable {
	/**
	 * Called to perform initialization of the given component. 
	 */
	public void initialize();
}
