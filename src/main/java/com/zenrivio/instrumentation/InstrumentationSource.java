/*
 * An inflatable child that supplies instrumentation records and reports whether it is ready.
 */
package com.zenrivio.instrumentation;

import com.zenrivio.inflater.Inflatable;

import java.util.Collection;

public interface InstrumentationSource extends Inflatable {
    Collection<InstrumentationInfo> getInfos();
    boolean isReady();
}
