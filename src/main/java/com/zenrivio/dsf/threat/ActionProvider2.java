package com.zenrivio.dsf.threat;

import java.util.List;

public interface ActionProvider2 {
	/**
	 * Returns the next action for the given parent action and key.
	 * 
	 * @param parent
	 * @param key
	 * @return next action object optionally
	 */
	Action findAction(Action parent, String key);

	/**
	 * Returns the actions to try in order for a key and scheme. A null return means there are
	 * none.
	 */
	List<Action> findActions(String arrangedKey, String scheme);

	/**
	 * Return a cached Action to be applied
	 * @param key
	 * @param scheme
	 * @return An Action object
	 */
	Action findDefaultAction(String key, String scheme);

}
