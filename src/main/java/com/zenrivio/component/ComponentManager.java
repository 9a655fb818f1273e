/*
 * Component manager contract combining managed-component lifecycle with inflation parent
 * behaviour.
 */
package com.zenrivio.component;

import com.zenrivio.framework.ManagedComponent;
import com.zenrivio.inflater.InflatableParent;

public interface ComponentManager extends ManagedComponent, InflatableParent {

}
